/*
 * Base for sprite movement. update calls step at most once per game frame until step reports
 * arrival. After that, update returns true on following calls, while timer accumulates delta.
 * reset makes the mover run step again.
 */
package unnamed;

import jbase.core.GameContext;

public abstract class Mover extends GameContext
{
    public Sprite target;
    public int targetX;
    public int targetY;
    private long lastFrame = -1;
    private int timer;
    private boolean active = false;
    private boolean finished = false;
    
    public final void onReset()
    {
        target = null;
    }
    
    public final void reset()
    {
        finished = false;
        active = false;
    }
    
    public abstract boolean step(int i);
    
    public final boolean update(int delta)
    {
        finished = false;
        if (active)
        {
            timer += delta;
            if (timer >= 0)
                finished = true;
        }else if (lastFrame != game.frameCount)
        {
            lastFrame = game.frameCount;
            if (step(delta))
            {
                // The arriving call itself returns false. The next call with a nonnegative delta
                // pushes timer to zero or more and returns true.
                active = true;
                timer = 0;
            }
        }
        return finished;
    }
}

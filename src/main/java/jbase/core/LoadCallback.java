/*
 * Handles loader events for the game reached through its GameThread. When a finish or restart
 * arrives and the game is not loading, it restarts the load clock and count, calls onTick,
 * repaints synchronously and interrupts the game's loadThread; while loading, both events are
 * ignored.
 */
package jbase.core;

import java.util.Random;

import unnamed.Loader;
import unnamed.LoadListener;

final class LoadCallback
    implements LoadListener
{

    private GameThread loadThread;

    LoadCallback(GameThread gameThread)
    {
        loadThread = gameThread;
    }

    public final void onFinish()
    {
        if(!GameThread.getGame(loadThread).loading)
        {
            GameThread.getGame(loadThread).loadStartMs = System.currentTimeMillis();
            GameThread.getGame(loadThread).loadedCount = 0;
            GameThread.getGame(loadThread).onTick();
            GameBase.repaint(GameThread.getGame(loadThread));
            GameThread.getGame(loadThread).loadThread.interrupt();
            return;
        }
        else
        {
            return;
        }
    }

    /**
     * Calls Loader.retry only when nextInt(10) returns 6 to 9, four times in ten.
     */
    public final void onRetry()
    {
        Random random = new Random();
        if(random.nextInt(10) > 5)
        {
            Loader.retry(GameBase.getInstance());
        }
    }

    /**
     * Same handling as onFinish.
     */
    public final void onRestart()
    {
        if(!GameThread.getGame(loadThread).loading)
        {
            GameThread.getGame(loadThread).loadStartMs = System.currentTimeMillis();
            GameThread.getGame(loadThread).loadedCount = 0;
            GameThread.getGame(loadThread).onTick();
            GameBase.repaint(GameThread.getGame(loadThread));
            GameThread.getGame(loadThread).loadThread.interrupt();
            return;
        }
        else
        {
            return;
        }
    }
}

package unnamed;

import jbase.core.GameBase;

/**
 * Keeps the listener of the current load and calls it back: onRetry when a load starts again,
 * onRestart on retry, and onFinish once the load it was started for has ended. The listener is
 * null on the first load.
 */
public final class Loader
{
    private static LoadListener listener = null;

    public static void start(final GameBase game, final LoadListener loadListener)
    {
        listener = loadListener;
        if (loadListener == null)
            return;
        loadListener.onRetry();
        // Waits on its own thread until the loading flag drops and the frame that dropped it (and
        // checked the load count) has ended.
        Thread watcher = new Thread()
        {
            public void run()
            {
                long frame = -1L;
                while (frame == -1L || game.frameCount == frame)
                {
                    // a load still running, this one or a later one, restarts the wait
                    if (game.loading)
                        frame = -1L;
                    else if (frame == -1L)
                        frame = game.frameCount;
                    try
                    {
                        Thread.sleep(5L);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                }
                loadListener.onFinish();
            }
        };
        watcher.setDaemon(true);
        watcher.start();
    }

    public static void retry(GameBase game)
    {
        if (listener != null)
            listener.onRestart();
    }
}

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
        // Waits on its own thread until the game's loading flag drops.
        Thread watcher = new Thread()
        {
            public void run()
            {
                while (game.loading)
                {
                    try
                    {
                        Thread.sleep(10L);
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

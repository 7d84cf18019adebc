/*
 * Thread started by startLoad whose run only installs a new LoadCallback as the game's load
 * listener.
 */
package jbase.core;

final class GameThread extends Thread
{

    private GameBase game;

    GameThread(GameBase game)
    {
        this.game = game;
    }

    public final synchronized void run()
    {
        game.loadListener = new LoadCallback(this);
    }

    static GameBase getGame(GameThread gameThread)
    {
        return gameThread.game;
    }
}

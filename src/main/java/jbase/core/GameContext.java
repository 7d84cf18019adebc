/*
 * Shares the running game, its media bank and screen size through static fields; each construction
 * copies the game's current screen size and seeds the inherited Random once.
 */
package jbase.core;

import java.util.Random;

import unnamed.MediaBank;
import unnamed.Util;

public abstract class GameContext extends Util {

    public static MediaBank mediaBank;
    public static int screenWidth;
    public static int screenHeight;
    public static GameBase game;

    public void onReset()
    {
    }

    public GameContext()
    {
        if (random == null)
        {
            random = new Random();
            random.setSeed(System.currentTimeMillis());
        }
        screenWidth = game.screenWidth;
        screenHeight = game.screenHeight;
    }
}

/*
 * Plays a sequence of images, each centred on a white background, then switches to the screen
 * given at construction. load starts at the first name. update advances to the next image once
 * frameDelay has passed or a key is pressed. loadNextFrame frees the previous image before loading
 * the next, and when the names run out the next screen is set instead.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jbase.core.GameContext;

import unnamed.BaseScreen;
import unnamed.Util;

public final class LoadingScreen extends BaseScreen {
	private BaseScreen nextScreen;
    private String[] frameNames;
    private int frameIndex;
    private int[] frameColors;
    private int frameDelay;
    private int elapsed;
    private Image image = null;
    private int imageX;
    private int imageY;
    
    public LoadingScreen(String[] names, int delay, BaseScreen screen) {
        frameNames = names;
        nextScreen = screen;
        frameDelay = delay;
        frameColors = new int[names.length];
        for (int j = 0; j < frameColors.length; j++) {
            // Magenta means keep the current clear colour; loadNextFrame calls setClearColor only
            // for other values.
            frameColors[j] = Util.magenta;
        }
    }

    /** Loads resources. */
    public final void load() {
        elapsed = 0;
        // Starts one before the first name, so the increment in loadNextFrame lands on index 0.
        frameIndex = -1;
        loadNextFrame();
    }
    
    /** Resets resources. */
    public final void onReset() {
        image = null;
    }
    
    /** Draws the scene. */
    public final void render(Graphics graphics) {
    	graphics.translate(32, 40);
        graphics.setColor(Util.white);
        graphics.fillRect(0, 0, GameContext.screenWidth, GameContext.screenHeight);
        graphics.drawImage(image, imageX, imageY, Graphics.TOP | Graphics.LEFT);
        
        GameContext.game.onTick();
        graphics.translate(-32, -40);
    }
    
    /** Updates the scene. */
    public final void update(int dt) {
        elapsed += dt;

        // The test is strictly greater: with frameDelay 100 and steps of 50, the frame changes on
        // the third update, when elapsed reaches 150.
        if ((elapsed > frameDelay) || GameContext.game.hasPressedKeys()) {
            elapsed = 0;
            if (!loadNextFrame()) {
            	GameContext.game.setScene(nextScreen);
            }
        }
    }
    
    private boolean loadNextFrame() {
        // The previous image is released and collected before the next one loads, so its memory
        // can be reclaimed first.
        image = null;
        System.gc();

        frameIndex++;
        // Past the last name no image is loaded, and returning false lets update switch to
        // nextScreen.
        if (frameIndex == frameNames.length) {
            return false;
        }
        
        if (frameColors[frameIndex] != Util.magenta) {
            setClearColor(frameColors[frameIndex]);
        }
        
        image = Util.loadImage(frameNames[frameIndex]);
        
        imageX = (GameContext.screenWidth - image.getWidth()) / 2;
        imageY = (GameContext.screenHeight - image.getHeight()) / 2;
        return true;
    }
}

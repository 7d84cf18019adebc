/*
 * Base for game screens. Subclasses supply load, update, render and onReset, and this class holds
 * the shared loaded, paused and return-screen state plus drawing helpers. The constructor takes
 * the game's system font, which drawLoading uses for its captions. clearScreen fills the screen
 * only after setClearColor has been called. consumeSelect turns the star and hash key flags on the
 * shared game object into a two-step confirm.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jbase.core.GameContext;

/**
 * The constructor reads game.systemFont, so the game context must exist before any screen is built.
 */
public abstract class BaseScreen extends GameContext{
    private TextRenderer font= null;
    private Image image;
    private boolean clearEnabled;
    private int clearColor;
    public boolean loaded;
    public BaseScreen returnScreen;
    public boolean paused;
    public long startTime;
    public boolean selectArmed = false;

    public abstract void update(int deltaTime);
	
    public BaseScreen(){
        loaded = false;
        paused = false;
        returnScreen = null;
        clearEnabled = false;

        this.font = GameContext.game.systemFont;
    }

    public abstract void load();
	
    public abstract void onReset();
	
    public abstract void render(Graphics g);
	
    public final void setClearColor(int color){
        clearEnabled = true;
        clearColor = color;
    }
	
    /**
     * Resets the clip to the whole screen so that a clip left by earlier drawing cannot cut off a
     * full-screen fill.
     */
    private static void clipToScreen(Graphics g){
        g.setClip(0, 0, game.screenWidth , game.screenHeight );
    }
	
    public static void prepare(){
    }
	
    public static void finish(){
    }
	
    public static void reset(){

    }

    /**
     * Draws a black screen with a centred progress bar, the loaded/total count above it and the
     * percentage below it.
     */
    public void drawLoading(Graphics g){

        clipToScreen(g);
        g.setColor( Util.black );
        g.fillRect( 0, 0, screenWidth, screenHeight );

        final int sizeX = Util.scaleX( 800 );
        final int sizeY = Util.scaleY( 80 );
        final int posX = ( screenWidth - sizeX ) >> 1;
        final int posY = ( screenHeight - sizeY ) >> 1;
        // Integer percentage: with 3 of 8 loaded this is 300 / 8 = 37. game.loadTotal must be
        // non-zero.
        final int percentage = 100 * game.loadedCount / game.loadTotal;
        game.drawProgressBar( g, posX, posY, sizeX, sizeY, game.loadedCount, game.loadTotal, Util.black, Util.white, Util.gray, Util.darkGray );

        final int spacing = font.getHeight() ;
        font.setColor( Util.white );
        // The count caption sits one font height plus 2 pixels above the bar, and the percentage
        // sits 2 pixels below its bottom edge.
        font.drawCentered(g, new StringBuffer("Carregando... (").append(game.loadedCount).append("/").append(game.loadTotal).append(")").toString(), posY - spacing - 2);
        font.drawCentered(g, new StringBuffer(String.valueOf(percentage)).append("%").toString(), posY + sizeY + 2);

    }

    public final void dispose(){
        image = null;
        loaded = false;
    }

    public final void clearScreen(Graphics g){
        if(clearEnabled){
            clipToScreen(g);
            g.setColor(clearColor);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * Returns true only on the second step. A star press arms the screen; while armed, a star
     * press disarms it and a hash press returns true. Each key flag is cleared once read, so one
     * press counts only once.
     */
    public final boolean consumeSelect() {
        if (this.selectArmed) {
            if (game.starHeld) {
                this.selectArmed = false;
                game.starHeld = false;
            }
            if (game.hashHeld) {
                game.hashHeld = false;
                return true;
            }
        } else if (game.starHeld) {
            this.selectArmed = true;
            game.starHeld = false;
        }
        return false;
    }
}

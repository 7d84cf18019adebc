/*
 * Scrolling text page built on TextScreen, with a background, a centred title and scroll markers.
 * load sets the viewport and scroll speeds before super.load starts the text. update pops the
 * scene on select and then lets the superclass advance. render draws in a frame offset by (32, 40)
 * and hides each marker at its end of the scroll.
 */
package game;

import javax.microedition.lcdui.Graphics;

import jbase.core.GameContext;
import unnamed.BaseScreen;
import unnamed.Sprite;
import unnamed.TextRenderer;
import unnamed.TextScreen;
import unnamed.Util;

public final class InfoScreen extends TextScreen {
	private Game game;
	
	private Sprite scrollMarker;
	
	private Sprite background;
	
	private String title;
	
	/**
	 * Only the title is kept here; the page, font and return scene go to TextScreen.
	 */
	public InfoScreen(String page, TextRenderer font, BaseScreen returnScene, String title) {
		super(page, font, returnScene);
		this.title = title;
	}
	
	public final void load() {
		this.game = (Game)GameContext.game;
		
		// The total of 7 equals the number of tickLoad calls in this method.
		GameContext.game.startLoad(7);
		
		// create scrolling marker
		GameContext.game.tickLoad();
		this.scrollMarker = new Sprite("46");
		GameContext.game.tickLoad();
		
		// set text color
		GameContext.game.tickLoad();
		this.game.bigFont.setColor(Util.black);
		GameContext.game.tickLoad();
			
		// load screen background
		this.background = new Sprite("0");
		GameContext.game.tickLoad();
		
		// set screen location and text scroll speed
		this.setViewport(5, 43, 155, 165);
		// Both calls come before super.load, so the text is laid out with this viewport and these
		// speeds.
		this.setScrollSpeeds(100, 0, -100);
		GameContext.game.tickLoad();
		
		// init text loading
		super.load();
		GameContext.game.tickLoad();
	}
	
	public final void drawLoading(Graphics g) {
		this.game.drawLoadingScreen(g);
	}
	
	public final void onReset() {
		this.game.bigFont.setColorRgb(255, 0, 128);
		
		this.background.onReset();
		this.scrollMarker.onReset();
		
		super.onReset();
		
		this.game = null;
		this.scrollMarker = null;
		this.background = null;
		System.gc();
	}
	
	public final void update(int delta) {
		// return to the previous screen on select
		if(GameContext.game.selectHeld) {
			// The flag is cleared before popScene, so the press is not acted on again.
			GameContext.game.selectHeld = false;
        	GameContext.game.popScene();
		}
		
		// The superclass still updates in the frame where the scene is popped.
		super.update(delta);
	}
	
	public final void render(Graphics g) {
		g.translate(32, 40);
		
		// draw background
		this.background.draw(g);
		
		// scroll text
		super.render(g);
		
		// draw title
		this.game.smallFont.drawCentered(g, this.title, Util.scaleY(67));
		
		// draw top marker
		if(this.scrollState != 0) {
			// The top marker is hidden when scrollState is 0. The clip is half the sprite's
			// height, so only the sprite's upper half shows.
			this.scrollMarker.setPosition(GameContext.screenWidth - 14, 42);
			GameContext.game.pushClip(g, GameContext.screenWidth - 14, 42, this.scrollMarker.width, this.scrollMarker.height / 2);
			this.scrollMarker.draw(g);
			GameContext.game.popClip(g);
		}
		
		// draw bottom marker
		if(this.scrollState != 2) {
			// The bottom marker is hidden when scrollState is 2. The sprite is placed 9 pixels
			// above the clip's top, so the visible part starts 9 pixels into the sprite.
			this.scrollMarker.setPosition(GameContext.screenWidth - 14, GameContext.screenHeight - 23);
			GameContext.game.pushClip(g, GameContext.screenWidth - 14, GameContext.screenHeight - 14, this.scrollMarker.width, this.scrollMarker.height / 2);
			this.scrollMarker.draw(g);
			GameContext.game.popClip(g);
		}
		
		// Removes the offset before the overlay.
		g.translate(-32, -40);
		
		this.game.overlayImage.draw(g);
	}
}

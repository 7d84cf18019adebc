package game;

import javax.microedition.lcdui.Graphics;

import jbase.core.GameContext;
import unnamed.BaseScreen;
import unnamed.Sprite;
import unnamed.TextRenderer;
import unnamed.TextScreen;

/**
 * Text page scrolled under a logo. The logo sprite depends on Config.playerCharacter.
 */
public final class SplashScreen extends TextScreen {
	private Game game;
	
	private Sprite logo;
	
	public SplashScreen(String page, TextRenderer font, BaseScreen returnScene) {
		super(page, font, returnScene);
	}
	
	public final void drawLoading(Graphics g) {
		this.game.drawLoadingScreen(g);
	}
	
	public final void load() {
		this.game = (Game)GameContext.game;
		
		// Ten tickLoad calls follow. Keep this count equal to them.
		GameContext.game.startLoad(10);
		
		// set text scroll speed
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		this.setScrollSpeeds(80, 20, 5);
		GameContext.game.tickLoad();
		
		// load logo
		if (Config.playerCharacter != 4) {
			this.logo = new Sprite("22");
		}
		else {
			this.logo = new Sprite("23");
		}
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		
		super.load();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
	}
	
	public final void onReset() {
		// Unlike InfoScreen, super.onReset runs here before the logo is released.
		super.onReset();
		
		this.logo.onReset();
		this.logo = null;
		
		this.game = null;
	}
	
	public final void render(Graphics g) {
		g.translate(32, 40);
		
		// draw logo
		this.logo.draw(g);
		
		super.render(g);
		
		g.translate(-32, -40);
		
		this.game.overlayImage.draw(g);
	}
}

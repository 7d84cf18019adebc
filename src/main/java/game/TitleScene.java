/*
 * Shows a scrolling text screen beside title art. load stops the current music and sets the
 * viewport to leave room for the image. On difficulty 2 it also marks the guardian as unlocked,
 * both in Config and in the saved table, which it writes straight away. render fills the
 * background black, draws the image and text in the shifted frame, then the overlay.
 */
package game;

import javax.microedition.lcdui.Graphics;

import jbase.core.GameContext;
import unnamed.BaseScreen;
import unnamed.Sprite;
import unnamed.TextRenderer;
import unnamed.TextScreen;
import unnamed.Util;

public final class TitleScene extends TextScreen
{

	private Game game;

	private Sprite titleImage;

	
	public TitleScene(String s, TextRenderer bigfont, BaseScreen finishscene)
	{
		super(s, bigfont, finishscene);
	}

	public final void load()
	{
		game = (Game) GameContext.game;
		GameContext.game.startLoad(10);
		GameContext.game.tickLoad();
		game.music.stopCurrent();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		game.bigFont.setColor(Util.white);
		GameContext.game.tickLoad();
		setScrollSpeeds(80, 20, 5);
		GameContext.game.tickLoad();
		titleImage = new Sprite("4");
		GameContext.game.tickLoad();
		// The viewport's width is reduced by titleImage's width, so the scrolled text stays clear
		// of the art drawn at scaleX(600).
		setViewport(0, 0, GameContext.screenWidth - titleImage.width, GameContext.screenHeight);
		GameContext.game.tickLoad();
		super.load();
		GameContext.game.tickLoad();

		if (Config.difficulty == 2)
		{
			Config.guardianUnlocked = true;
			// Game.initGame reads scores[6] back into guardianUnlocked on the next start, so the
			// table is saved here at once.
			game.saveData.scores[6] = 1;
			
			game.saveData.save();
			
			Config.scoreEntryDone = false;
		}
		
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
	}

	public final void onReset()
	{
		super.onReset();
		titleImage.onReset();
		game = null;
		titleImage = null;
	}

	public final void drawLoading(Graphics graphics)
	{
		game.drawLoadingScreen(graphics);
	}

	public final void render(Graphics graphics)
	{
		graphics.translate(32, 40);

		graphics.setColor(Util.black);
		graphics.fillRect(0, 0, GameContext.screenWidth, GameContext.screenHeight);

		titleImage.drawAt(graphics, Util.scaleX(600), (GameContext.screenHeight - titleImage.height) / 2);
		super.render(graphics);

		graphics.translate(-32, -40);

		game.overlayImage.draw(graphics);

	}

}

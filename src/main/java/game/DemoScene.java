/*
 * Runs a scrolling text screen whose text sits in a viewport inset 25 pixels from the left, beside
 * an animation of the chosen player character. load builds four animations from one model, and
 * only the first of them loops. update keeps that looping one on screen. Each time the timer
 * passes 2000 it plays one of the others until that one finishes, then returns to the loop. render
 * draws the active animation under the text in a shifted frame, then the shared overlay.
 */
package game;

import javax.microedition.lcdui.Graphics;

import jbase.core.GameContext;
import unnamed.AnimationData;
import unnamed.BaseScreen;
import unnamed.GridAnimation;
import unnamed.PackedAnimation;
import unnamed.TextRenderer;
import unnamed.TextScreen;
import unnamed.Util;

public final class DemoScene extends TextScreen
{

	private Game game;

	private AnimationData spriteModel;

	private GridAnimation[] sprites;

	private int activeIndex = 0;
	private int timer;

	private int spriteX;
	private int spriteY;

	public DemoScene(String s, TextRenderer bigfont, BaseScreen finishscene)
	{
		super(s, bigfont, finishscene);
	}

	public final void load()
	{
		game = (Game) GameContext.game;
		// Sets the load total that Game.drawLoadingScreen uses as loadTotal for its percentage;
		// the tickLoad calls that follow advance the progress toward it.
		GameContext.game.startLoad(45);
		GameContext.game.tickLoad();
		game.bigFont.setColor(Util.white);
		GameContext.game.tickLoad();
		setScrollSpeeds(80, 20, 5);
		GameContext.game.tickLoad();
		setViewport(25, 0, GameContext.screenWidth - 25, GameContext.screenHeight);
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		super.load();
		GameContext.game.tickLoad();
		
		// A playerCharacter outside 0–4 leaves spriteModel null, and that null is what the
		// PackedAnimation constructors below receive.
		switch (Config.playerCharacter)
		{
			case 0:
				spriteModel = new AnimationData("63", "62", false);
				break;
			case 1:
				spriteModel = new AnimationData("67", "66", false);
				break;
			case 2:
				spriteModel = new AnimationData("71", "70", false);
				break;
			case 3:
				spriteModel = new AnimationData("59", "58", false);
				break;
			case 4:
				spriteModel = new AnimationData("75", "74", false);
				break;
			default:
		}

		GameContext.game.tickLoad();

		// Every sprite gets this same start point through setPosition; an x of -30 places it left
		// of the translated origin.
		spriteX = -30;
		spriteY = 85;

		GameContext.game.tickLoad();

		sprites = new GridAnimation[8];
		GameContext.game.tickLoad();

		for (int i = 0; i < 4; i++)
		{

			sprites[i] = new PackedAnimation(spriteModel);
			GameContext.game.tickLoad();

			sprites[i].clearFrames();
			GameContext.game.tickLoad();

			sprites[i].addFrame(0, i);
			sprites[i].addFrame(1, i);

			GameContext.game.tickLoad();

			sprites[i].addFrame(2, i);
			sprites[i].addFrame(3, i);

			GameContext.game.tickLoad();

			sprites[i].addFrame(4, i);
			sprites[i].addFrame(5, i);

			GameContext.game.tickLoad();

			// Only sprite 0 gets loop(0); update waits on isFinished for sprites 1 to 3 before
			// handing back to sprite 0.
			if (i == 0)
			{
				sprites[i].loop(0);
			}

			GameContext.game.tickLoad();

			switch (i)
			{
				case 0:
					sprites[i].frameDelay = 150;
					break;
				case 1:
					sprites[i].frameDelay = 120;
					break;
				default:
					sprites[i].frameDelay = 150;
					break;
			}

			GameContext.game.tickLoad();

			sprites[i].setPosition(spriteX, spriteY);
			GameContext.game.tickLoad();
		}

		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
	}

	/**
	 * Drops the sprites, the model and the game reference, then asks for garbage collection; load
	 * must run again before update or render.
	 */
	public final void onReset()
	{
		super.onReset();

		for (int i = 0; i < 4; i++)
		{
			sprites[i].onReset();
			sprites[i] = null;
		}

		sprites = null;
		spriteModel = null;
		game = null;

		System.gc();
	}

	public final void update(int ticks)
	{

		super.update(ticks);

		// The timer only grows while at or below 2000. For example, with 50 ticks per frame it
		// reaches 2050 on frame 41, and on frame 42 it resets to 0 and a sprite from
		// Util.randomRange(1, 3) is restarted.
		if (timer <= 2000)
		{
			timer += ticks;
		}
		else
		{
			timer = 0;
			activeIndex = Util.randomRange(1, 3);
			sprites[activeIndex].reset();
		}

		// Once the one-shot sprite finishes, sprite 0 becomes active again and is reset before it
		// ticks.
		if (activeIndex != 0)
		{
			if (sprites[activeIndex].isFinished())
			{
				activeIndex = 0;
				sprites[activeIndex].reset();
			}
		}

		sprites[activeIndex].tick(ticks);

	}

	public final void drawLoading(Graphics s)
	{
		game.drawLoadingScreen(s);
	}

	public final void render(Graphics graphics)
	{

		// Shifts the origin by (32, 40) for the scene's own drawing. The translate back runs
		// before overlayImage, so the overlay draws at the untranslated origin.
		graphics.translate(32, 40);

		graphics.setColor(Util.darkRed);
		graphics.fillRect(0, 0, GameContext.screenWidth, GameContext.screenHeight);

		sprites[activeIndex].draw(graphics);

		super.render(graphics);

		graphics.translate(-32, -40);

		game.overlayImage.draw(graphics);

	}
}

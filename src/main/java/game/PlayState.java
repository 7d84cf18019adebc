/*
 * Shows two character animations over a background picked by opponentCharacter while each select
 * press steps one of two text pagers to its next row. update counts presses. Every third press
 * switches which pager advances and which framed box is visible. After 17 counted presses, the
 * next press moves on to a TitleScene, whose finish scene is a DemoScene, whose finish scene in
 * turn is a ScoreEntryScene. The pager rows are kept in Config.startCount and Config.nextCount, so
 * they carry over between loads. render draws the background, both animations, the visible box and
 * two clipped HUD cells, then the overlay.
 */
package game;

import javax.microedition.lcdui.Graphics;

import jbase.core.GameContext;
import unnamed.AnimationData;
import unnamed.BaseScreen;
import unnamed.GridAnimation;
import unnamed.PackedAnimation;
import unnamed.Pager;
import unnamed.PagerView;
import unnamed.Sprite;
import unnamed.Util;

public final class PlayState extends BaseScreen
{

	private Game game;

	private Sprite backgroundImage;
	private Sprite hudImage;

	private GridAnimation mover1;
	private GridAnimation mover2;
	private AnimationData mover1Model;
	private AnimationData mover2Model;

	private String creditsText;
	private String endingText;
	private String startText;
	private String nextText;
	private Pager startButton;
	private Pager nextButton;

	private int sprite1X, sprite1Y, sprite2X, sprite2Y;
	private int ticks;
	private int hudLeftX;
	private int hudRightX;

	private boolean alternate;
	private boolean finished;

	private boolean showNextButton, showStartButton;

	public final void load()
	{
		game = (Game) GameContext.game;

		GameContext.game.startLoad(35);
		GameContext.game.tickLoad();

		sprite1X = 13;
		sprite2X = 63;
		GameContext.game.tickLoad();

		// Both animations share one baseline y; only their x positions differ.
		sprite1Y = sprite2Y = Util.scaleY(550);
		GameContext.game.tickLoad();

		// opponentCharacter and playerCharacter must be 0–4. Any other value leaves the image or model null.
		switch (Config.opponentCharacter)
		{
			case 0:
				backgroundImage = new Sprite("52");
				break;
			case 1:
				backgroundImage = new Sprite("53");
				break;
			case 2:
				backgroundImage = new Sprite("54");
				break;
			case 3:
				backgroundImage = new Sprite("51");
				break;
			case 4:
				backgroundImage = new Sprite("55");
				break;
			default:
		}

		GameContext.game.tickLoad();

		GameContext.game.tickLoad();
		GameContext.game.tickLoad();

		// The start box shows first. update flips both flags together, so exactly one of the two
		// boxes is visible at any time.
		showStartButton = true;
		showNextButton = false;
		GameContext.game.tickLoad();

		switch (Config.playerCharacter)
		{
			case 0:
				mover1Model = new AnimationData("63", "62", false);
				break;
			case 1:
				mover1Model = new AnimationData("67", "66", false);
				break;
			case 2:
				mover1Model = new AnimationData("71", "70", false);
				break;
			case 3:
				mover1Model = new AnimationData("59", "58", false);
				break;
			case 4:
				mover1Model = new AnimationData("75", "74", false);
				break;
			default:
		}
		GameContext.game.tickLoad();

		switch (Config.opponentCharacter)
		{
			case 0:
				mover2Model = new AnimationData("61", "60", false);
				break;
			case 1:
				mover2Model = new AnimationData("65", "64", false);
				break;
			case 2:
				mover2Model = new AnimationData("69", "68", false);
				break;
			case 3:
				mover2Model = new AnimationData("57", "56", false);
				break;
			case 4:
				mover2Model = new AnimationData("73", "72", false);
				break;
			default:
		}
		GameContext.game.tickLoad();

		mover1 = new PackedAnimation(mover1Model);
		GameContext.game.tickLoad();

		mover1.clearFrames();
		GameContext.game.tickLoad();

		mover1.addFrame(0, 0);
		mover1.addFrame(1, 0);
		GameContext.game.tickLoad();

		mover1.addFrame(2, 0);
		mover1.addFrame(3, 0);
		GameContext.game.tickLoad();

		mover1.addFrame(4, 0);
		mover1.addFrame(5, 0);
		GameContext.game.tickLoad();

		mover1.loop(0);
		mover1.frameDelay = 120;
		GameContext.game.tickLoad();

		mover2 = new PackedAnimation(mover2Model);
		GameContext.game.tickLoad();

		mover2.clearFrames();
		GameContext.game.tickLoad();

		// For character 4 the second sprite holds one fixed frame instead of a loop. Each branch makes
		// three ticks so the load count stays equal.
		if (Config.playerCharacter != 4)
		{

			mover2.addFrame(3, 4);
			mover2.addFrame(4, 4);
			GameContext.game.tickLoad();

			mover2.addFrame(5, 4);
			mover2.addFrame(4, 4);
			GameContext.game.tickLoad();

			// The sequence 3, 4, 5, 4 followed by loop(0) swings back and forth between frames 3
			// and 5 instead of jumping from 5 back to 3.
			mover2.loop(0);
			mover2.frameDelay = 180;
			GameContext.game.tickLoad();

		}
		else
		{
			GameContext.game.tickLoad();

			mover2.addFrame(5, 5);
			GameContext.game.tickLoad();

			// With no loop call here, frameIndex 0 points at the single frame just added, which
			// stays on screen.
			mover2.frameIndex = 0;
			GameContext.game.tickLoad();
		}

		alternate = false;
		finished = false;
		// ticks counts select presses in update, not elapsed time.
		ticks = 0;
		GameContext.game.tickLoad();

		GameContext.game.tickLoad();

		// Character 4 reads only startText and leaves nextText null, which matches the nextButton
		// that is never built.
		if (Config.playerCharacter == 4)
		{
			startText = Util.readText("9");
			GameContext.game.tickLoad();
		}
		else
		{
			nextText = Util.readText("8");
			GameContext.game.tickLoad();
			startText = Util.readText("10");
		}

		startButton = new PagerView(startText, game.bigFont, Util.scaleX(790), Util.rgb(121, 85, 146), Util.rgb(102, 51, 135));
		GameContext.game.tickLoad();

		GameContext.game.tickLoad();

		startButton.setPosition(Util.scaleX(195), Util.scaleY(10));
		GameContext.game.tickLoad();

		// Resumes at the row held in Config.startCount, so the pager keeps its place across loads
		// of this scene.
		startButton.selectRow(Config.startCount);
		GameContext.game.tickLoad();

		GameContext.game.tickLoad();

		// nextButton exists only when playerCharacter is not 4, and every later use checks the same
		// condition.
		if (Config.playerCharacter != 4)
		{
			nextButton = new PagerView(nextText, game.bigFont, Util.scaleX(785), Util.rgb(121, 85, 146), Util.rgb(102, 51, 135));
			GameContext.game.tickLoad();

			nextButton.setPosition(Util.scaleX(10), Util.scaleY(815));
			GameContext.game.tickLoad();

			nextButton.selectRow(Config.nextCount);
			GameContext.game.tickLoad();

		}
		else
		{
			GameContext.game.tickLoad();
			GameContext.game.tickLoad();
			GameContext.game.tickLoad();
		}

		hudLeftX = Util.scaleX(10);
		GameContext.game.tickLoad();

		hudRightX = Util.scaleX(800);
		GameContext.game.tickLoad();

		// bigFont is shared through Game, so this colour holds until another scene sets its own in
		// load, as the scenes shown here do.
		game.bigFont.setColorRgb(222, 222, 221);
		GameContext.game.tickLoad();

		hudImage = new Sprite("14");
		GameContext.game.tickLoad();
	}

	public final void drawLoading(Graphics graphics)
	{
		game.drawLoadingScreen(graphics);
	}

	/**
	 * Releases the images, animations and pagers; load must run again before the next update or
	 * render.
	 */
	public final void onReset()
	{
		backgroundImage.onReset();
		hudImage.onReset();
		mover1.onReset();
		mover2.onReset();

		mover1 = null;
		mover2 = null;
		mover2Model = null;
		mover1Model = null;
		game = null;
		backgroundImage = null;
		hudImage = null;
		startButton = null;
		nextButton = null;
		startText = null;
		nextText = null;
		endingText = null;
		creditsText = null;
	}

	public final void update(int delta)
	{

		// The animations advance on every update whatever the input; the press handling below runs
		// only while selectHeld is set.
		mover1.tick(delta);
		mover2.tick(delta);

		if (GameContext.game.selectHeld)
		{

			if (!finished)
			{

				// Clearing selectHeld consumes the press, so a press held over several updates
				// counts only once.
				GameContext.game.selectHeld = false;
				ticks++;

				if (ticks == 17)
				{
					finished = true;
				}

				// With alternate starting false, presses 1–2 advance start, press 3 flips it so
				// presses 3–5 advance next, press 6 flips it back, and so on through press 17.
				if (ticks % 3 == 0)
				{

					if (alternate)
					{
						alternate = false;
					}
					else
					{
						alternate = true;
					}

					if (showNextButton)
					{
						showNextButton = false;
					}
					else
					{
						showNextButton = true;
					}

					if (showStartButton)
					{
						showStartButton = false;
					}
					else
					{
						showStartButton = true;
					}

				}

				if (!alternate)
				{

					Config.startCount++;
					startButton.selectRow(Config.startCount);

				}
				else
				{

					// Character 4 has no next button, so start takes its turns.
					if (Config.playerCharacter == 4)
					{
						Config.startCount++;
						startButton.selectRow(Config.startCount);
					}
					else
					{
						Config.nextCount++;
						nextButton.selectRow(Config.nextCount);
						nextButton.isDone();
					}

				}

				startButton.isDone();

			}
			else
			{

				// Reached on the first press after finished is set. It reads the ending text that
				// matches the character, then the credits text, and passes them to the chained
				// scenes.
				if (Config.playerCharacter != 4)
				{
					endingText = Util.readText("13");
				}
				else
				{
					endingText = Util.readText("12");
				}

				creditsText = Util.readText("6");

				TitleScene titleScreen = new TitleScene(endingText, game.bigFont, new DemoScene(creditsText, game.bigFont, new ScoreEntryScene()));
				GameContext.game.setScene(titleScreen);
			}
		}
	}

	public final void render(Graphics graphics)
	{
		graphics.translate(32, 40);

		backgroundImage.draw(graphics);

		// mover2 is drawn before mover1, so mover1 appears on top where the two overlap.
		mover2.drawAt(graphics, sprite2X, sprite2Y);

		mover1.drawAt(graphics, sprite1X, sprite1Y);

		if (showStartButton)
		{
			graphics.setColor(102, 51, 135);
			graphics.drawRect(Util.scaleX(195), Util.scaleY(10), 140, 34);
			// For character 4 startButton is drawn at two positions, so its position is set every frame
			// before drawing.
			startButton.setPosition(Util.scaleX(195), Util.scaleY(15));
			startButton.draw(graphics);
		}

		if (showNextButton)
		{

			graphics.setColor(102, 51, 135);
			graphics.drawRect(Util.scaleX(10), Util.scaleY(815), 138, 34);

			if (Config.playerCharacter == 4)
			{
				startButton.setPosition(Util.scaleX(10), Util.scaleY(820));
				startButton.draw(graphics);
			}
			else
			{
				nextButton.draw(graphics);
			}
		}

		// The HUD sheet holds five cells. The clip shows one, and the image shifts 35 per index;
		// for example, playerCharacter 2 draws at hudLeftX - 70. This relies on 35-pixel cells.
		GameContext.game.pushClip(graphics, hudLeftX, Util.scaleY(10), hudImage.width / 5, hudImage.height);
		hudImage.drawAt(graphics, hudLeftX - Config.playerCharacter * 35, Util.scaleY(10));
		GameContext.game.popClip(graphics);

		GameContext.game.pushClip(graphics, hudRightX, Util.scaleY(815), hudImage.width / 5, hudImage.height);
		// The right-hand cell index comes from Config.stepCounts[opponentCharacter], not from
		// opponentCharacter itself, and it uses the same 35-pixel step.
		hudImage.drawAt(graphics, hudRightX - Config.stepCounts[Config.opponentCharacter] * 35, Util.scaleY(815));
		GameContext.game.popClip(graphics);

		graphics.translate(-32, -40);

		game.overlayImage.draw(graphics);

	}
}

/*
 * Asks for a name through an input built with length 8, shows a result message chosen by
 * Config.gameOver, guardianUnlocked and playerCharacter, and writes the score into the shared
 * HighScoreTable. The input reports through onResult, which stores the name without spaces. A
 * select press ends entry, and a later update that sees select held commits the score and switches
 * to MainMenuScreen. entering decides whether the input and hint are drawn or the result art.
 */
package game;

import javax.microedition.lcdui.Graphics;

import jbase.core.GameContext;
import unnamed.BaseScreen;
import unnamed.CodeInput;
import unnamed.FramedCodeInput;
import unnamed.Pager;
import unnamed.PagerView;
import unnamed.ResultListener;
import unnamed.Sprite;
import unnamed.Util;

public final class ScoreEntryScene extends BaseScreen implements ResultListener
{
	private Game game;

	private Sprite trophyImage;
	private Sprite guardianImage;
	private Sprite endingTextImage;
	private Sprite heidiImage;

	private CodeInput nameInput;
	
	private String playerName;
	
	private Pager hintLabel;
	
	private int guardianX, guardianY;
	private int trophyX, trophyY;
	private int textX, textY;
	private int heidiX, heidiY;
	
	private boolean entering;

	public final void load()
	{
		game = (Game) GameContext.game;
		GameContext.game.startLoad(20);
		entering = true;
		GameContext.game.tickLoad();
		
		trophyImage = new Sprite("14");
		GameContext.game.tickLoad();
		
		guardianImage = new Sprite("19");
		GameContext.game.tickLoad();
		
		game.bigFont.setColor(Util.white);
		GameContext.game.tickLoad();
		
		endingTextImage = new Sprite("41");
		GameContext.game.tickLoad();
		
		heidiImage = new Sprite("44");
		GameContext.game.tickLoad();
		
		guardianX = (GameContext.screenWidth - guardianImage.width) / 2;
		guardianY = Util.scaleY(350);
		GameContext.game.tickLoad();
		// The trophy sheet holds five cells and the text sheet four, so each is centred on one
		// cell's width and not on the whole image.
		trophyX = (GameContext.screenWidth - (trophyImage.width / 5)) / 2;
		trophyY = Util.scaleY(690);
		GameContext.game.tickLoad();
		textX = (GameContext.screenWidth - (endingTextImage.width / 4)) / 2;
		textY = Util.scaleY(730);
		GameContext.game.tickLoad();
		heidiX = (GameContext.screenWidth - heidiImage.width) / 2;
		heidiY = Util.scaleY(710);
		GameContext.game.tickLoad();
		
		nameInput = new FramedCodeInput(game.smallFont, game.bigFont, 8, Config.difficulty);
		GameContext.game.tickLoad();
		nameInput.start();
		GameContext.game.tickLoad();
		// Registers this scene so that onResult receives the entered text.
		nameInput.setListener(this);
		GameContext.game.tickLoad();
		nameInput.setText("");
		GameContext.game.tickLoad();

		hintLabel = new PagerView("Enter an eight letters name", game.bigFont, 
				Util.scaleX(650), Util.rgb(121, 85, 146), Util.rgb(102, 51, 135));
		GameContext.game.tickLoad();
		
		GameContext.game.tickLoad();
		
		hintLabel.setPosition(Util.scaleX(150), Util.scaleY(30));
		GameContext.game.tickLoad();
		
		hintLabel.selectRow(0);
		GameContext.game.tickLoad();
		
		// Replaces the position set above with the screen centre; setAnchor then centres the label
		// on that point.
		hintLabel.setPosition(GameContext.screenWidth/2, Util.scaleY(250));
		GameContext.game.tickLoad();
		
		hintLabel.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
		GameContext.game.tickLoad();
	}

	public final void onReset()

	{
		nameInput.onReset();
		guardianImage.onReset();
		endingTextImage.onReset();
		heidiImage.onReset();
		trophyImage.onReset();
		
		guardianImage = null;
		nameInput = null;
		game = null;
		trophyImage = null;
		endingTextImage = null;
		heidiImage = null;
		hintLabel = null;
	}

	public final void drawLoading(Graphics s)
	{
		game.drawLoadingScreen(s);
	}

	public final void update(int ticks)
	{

		if (GameContext.game.selectHeld)
		{

			// The press that ends entry only clears entering and leaves selectHeld set. The
			// commit runs on an update that sees select held with entering already false.
			if (!entering)
			{

				GameContext.game.selectHeld = false;

				// Difficulty 3 hands ranking to insertScore; every other difficulty ranks the
				// score by hand in slots 0 to 5.
				if (Config.difficulty != 3)
				{

					HighScoreTable table = game.saveData;
					String name = playerName;
					int score = Config.score;

					// an existing entry with the same name is raised to its rank,
					// otherwise the score is inserted in rank order
					table.changed = false;

					// Slots 0–5 are the ranked entries, and setting i to 6 leaves the loop. A raised
					// entry moves up past the lower scores ranked above it. A matching name whose
					// stored score is not lower keeps it and is not inserted again.
					for (int i = 0; i < 6; i++)
					{
						if (table.labels[i].equals(name))
						{
							if (score > table.levels[i])
							{
								// Example: with levels 900, 700, 500, 300, 200, 100 and this name
								// at slot 4 scoring 600, slots 3 and 2 shift down and the name
								// lands in slot 2, giving 900, 700, 600, 500, 300, 100.
								for (; i > 0 && score > table.levels[i - 1]; i--)
								{
									table.labels[i] = table.labels[i - 1];
									table.levels[i] = table.levels[i - 1];
								}
								table.labels[i] = name;
								table.levels[i] = score;
							}
							table.changed = true;
							i = 6;
						}
					}

					if (!table.changed)
					{
						// Example: with levels 900, 700, 500, 300, 200, 100 and a score of 400, i
						// stops at 3 and j shifts slots 4 and 5 down, so the old 100 drops out and
						// slot 3 takes the new entry.
						for (int i = 0; i < 6; i++)
						{
							if (score > table.levels[i])
							{
								// When i is 5 only the last slot is overwritten, so nothing needs
								// shifting.
								if (i != 5)
								{
									for (int j = 5; j > i; j--)
									{
										table.labels[j] = table.labels[j - 1];
										table.levels[j] = table.levels[j - 1];
									}
								}

								table.labels[i] = name;
								table.levels[i] = score;
								i = 6;
								table.changed = true;
							}
						}
					}

					System.out.println("Atualizou Recordes Hist\u00f3ria: " + table.changed);

					Config.scoreEntryDone = true;

					if (Config.guardianUnlocked)
					{
						// render checks times[6] != 1 to decide whether to show the unlock
						// message.
						game.saveData.times[6] = 1;
					}

					Config.gameOver = false;

					GameContext.game.setScene(new MainMenuScreen());
				}
				else
				{

					HighScoreTable table = game.saveData;
					String name = playerName;
					int score = Config.score;
					table.insertScore(name, score);
					Config.scoreEntryDone = true;
					Config.gameOver = false;

					GameContext.game.setScene(new MainMenuScreen());
				}
			}

			entering = false;

		}
		// The input advances on every update, including the one that commits the score.
		nameInput.advance(ticks);
	}

	public final void render(Graphics graphics)
	{
		graphics.translate(32, 40);

		graphics.setColor(Util.black);
		graphics.fillRect(0, 0, GameContext.screenWidth, GameContext.screenHeight);

		// If gameOver is set, the end text and the player's trophy cell show. Otherwise
		// guardianUnlocked chooses between the unlock message and the finished message, and
		// without it the locked message shows. The score shows in every case.
		if (!Config.gameOver)
		{

			if (Config.guardianUnlocked)
			{

				if (Config.playerCharacter != 4 && game.saveData.times[6] != 1)
				{
					
					if (!entering)
					{
						game.bigFont.drawCentered(graphics, "Congratulations", Util.scaleY(30));
						game.bigFont.drawCentered(graphics, "you can now play", Util.scaleY(90));
						game.bigFont.drawCentered(graphics, "with the Guardian:", Util.scaleY(150));
						game.bigFont.drawCentered(graphics, "HEIDI", Util.scaleY(230));

						guardianImage.drawAt(graphics, guardianX, guardianY);

						GameContext.game.pushClip(graphics, trophyX + 40, trophyY, trophyImage.width / 5, trophyImage.height);
						// Shows trophy cell 4. The image shifts left by four cell widths ((width /
						// 5) << 2), and the same 40 added to both the clip and the image keeps
						// that cell inside the clip.
						trophyImage.drawAt(graphics, trophyX - ((trophyImage.width / 5) << 2) + 40, trophyY);
						GameContext.game.popClip(graphics);

						GameContext.game.pushClip(graphics, textX, textY, endingTextImage.width / 4, endingTextImage.height);
						endingTextImage.drawAt(graphics, textX, textY);
						GameContext.game.popClip(graphics);

						heidiImage.drawAt(graphics, heidiX - 35, heidiY);
					}
					
					game.bigFont.drawCentered(graphics, "Score: " + Config.score, Util.scaleY(870));
					
				}
				else
				{
					
					if (!entering)
					{
						game.bigFont.drawCentered(graphics, "Congratulations", Util.scaleY(50));
						game.bigFont.drawCentered(graphics, "you finished the game", Util.scaleY(110));

						GameContext.game.pushClip(graphics, trophyX, trophyY - 20, trophyImage.width / 5, trophyImage.height);
						// Shows the cell for playerCharacter. For example, index 3 shifts the image
						// left by three cell widths.
						trophyImage.drawAt(graphics, trophyX - (trophyImage.width / 5 * Config.playerCharacter), trophyY - 20);
						GameContext.game.popClip(graphics);
					}
					
					game.bigFont.drawCentered(graphics, "Score: " + Config.score, Util.scaleY(400));
					
				}

			}
			else
			{
				if (!entering)
				{
					game.bigFont.drawCentered(graphics, "Congratulations", Util.scaleY(30));
					game.bigFont.drawCentered(graphics, "but the game is not", Util.scaleY(90));
					game.bigFont.drawCentered(graphics, "finished yet, beat the", Util.scaleY(150));
					game.bigFont.drawCentered(graphics, "game on Hard to unlock", Util.scaleY(210));
					game.bigFont.drawCentered(graphics, "HEIDI", Util.scaleY(280));

					guardianImage.drawAt(graphics, guardianX, guardianY + 15);
				}
				
				game.bigFont.drawCentered(graphics, "Score: " + Config.score, Util.scaleY(800));

			}

		}
		else
		{
			
			game.bigFont.drawCentered(graphics, "The End", Util.scaleY(200));
			
			game.bigFont.drawCentered(graphics, "Score: " + Config.score, Util.scaleY(400));

			GameContext.game.pushClip(graphics, trophyX, trophyY, trophyImage.width / 5, trophyImage.height);
			trophyImage.drawAt(graphics, trophyX - (trophyImage.width / 5 * Config.playerCharacter), trophyY);
			GameContext.game.popClip(graphics);

		}
		
		if (entering)
		{
			nameInput.draw(graphics);
		}
		
		if (entering)
		{
			hintLabel.draw(graphics);
		}
		

		graphics.translate(-32, -40);

		game.overlayImage.draw(graphics);

	}

	/**
	 * Both branches drop every space from data, so "A B C" becomes "ABC", and store the result as
	 * playerName. type does not change the outcome, and scoreEntryDone is set for any result.
	 */
	public final void onResult(int type, String data)
	{

		String output = "";
		Config.scoreEntryDone = true;
		
		if (type != 3)
		{

			for (int i = 0; i < data.length(); i++)
			{
				char c;
				if ((c = data.charAt(i)) != ' ')
					output += c;
			}

			playerName = output;
		}
		else
		{

			for (int i = 0; i < data.length(); i++)
			{

				char c;

				if ((c = data.charAt(i)) != ' ')
					output += c;
			}

			playerName = output;

		}

	}

}

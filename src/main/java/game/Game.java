/*
 * Loads the saved high-score table from the record store at start-up, sets the shared Config flags
 * from it, and builds the music bank, fonts and images that scenes reach through GameContext.game.
 * createStartScene begins with a LoadingScreen that leads to MainMenuScreen. drawLoadingScreen is
 * the progress view that every scene shown here calls from drawLoading; it derives its percentage
 * from loadedCount and loadTotal.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import jbase.core.GameBase;

import unnamed.BaseScreen;
import unnamed.BitmapFont;
import unnamed.ClosingMidiBank;
import unnamed.GameScreen;
import unnamed.MediaBank;
import unnamed.Sprite;
import unnamed.Util;

public class Game extends GameBase
{
	
	private Sprite splashImage;

	Sprite overlayImage;
	HighScoreTable saveData;

	ClosingMidiBank music;

	public BitmapFont bigFont;
	public BitmapFont smallFont;

	public Game()
	{
		// PlayState and ScoreEntryScene clear selectHeld themselves once they have handled a
		// press.
		super.resetInputEachFrame = false;
	}

	private static String[] resourceIds = { "50", "48" };
	
	public final void initGame()
	{

		saveData = new HighScoreTable();

		RecordStore store = null;
		try
		{
			// Passing true to openRecordStore creates the store if it is absent. An empty store
			// means a first run; otherwise record 1, the first one added, holds the saved table.
			if ((store = RecordStore.openRecordStore("CF.rec", true)).getNumRecords() == 0)
			{
				// first run: store the default table
				byte[] bs = saveData.toBytes();
				store.addRecord(bs, 0, bs.length);
				saveData.levels[6] = 1;
			}
			else
			{
				saveData.load(store.getRecord(1));
			}
		}
		catch (RecordStoreFullException e)
		{
			System.out.println("Exe\u00e7\u00e3o 1");
			e.printStackTrace();
		}
		catch (RecordStoreNotFoundException e)
		{
			System.out.println("Exe\u00e7\u00e3o 2");
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			System.out.println("Exe\u00e7\u00e3o 3");
			e.printStackTrace();
		}
		finally
		{
			// closed on every path, once the table is read or written
			if (store != null)
			{
				try
				{
					store.closeRecordStore();
				}
				catch (RecordStoreException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		System.out.println("Carregou Recordes");

		Config.soundOn = true;
		Config.guardianUnlocked = false;
		
		// Slot 6 of levels and scores holds flags, not ranked entries. levels[6] of 0 turns sound
		// off, and scores[6] of 1, which TitleScene sets on difficulty 2, marks the guardian as
		// unlocked.
		if (saveData.levels[6] == 0)
		{
			Config.soundOn = false;
		}
		
		if (saveData.scores[6] == 1)
		{
			Config.guardianUnlocked = true;
		}
		
		Config.gameOver = false;
		Config.scoreEntryDone = false;
		
		music = new ClosingMidiBank();

		// The order of registration decides which media id lands in Config.mediaIds[0] and which
		// in Config.mediaIds[1].
		Config.mediaIds[0] = music.register("18");
		Config.mediaIds[1] = music.register("16");
				
		splashImage = new Sprite("26");
		overlayImage = new Sprite("31");
		bigFont = new BitmapFont("5");
		smallFont = new BitmapFont("5");
		smallFont.setColor(Util.white);
	}

	public final Canvas createCanvas()
	{
		return new GameScreen(this);
	}

	public final MediaBank createMediaBank()
	{
		return new ClosingMidiBank();
	}

	public final BaseScreen createStartScene()
	{
		return new LoadingScreen(resourceIds, 2500, new MainMenuScreen());
	}

	public final void drawLoadingScreen(Graphics graphics)
	{
		graphics.translate(32, 40);

		splashImage.drawAt(graphics, 0, 0);

		int barWidth = Util.scaleX(800);
		int barHeight = Util.scaleY(80);
		// Centres the bar by halving the spare space. For example, a 240-wide screen with a
		// 200-wide bar gives barX 20.
		int barX = (super.screenWidth - barWidth) >> 1;
		int barY = (super.screenHeight - barHeight) >> 1;
		// Multiplying by 100 before dividing keeps integer precision, so 9 of 45 gives 20.
		// loadTotal must be nonzero, so startLoad has to run before this draws.
		int percent = 100 * super.loadedCount / super.loadTotal;

		drawProgressBar(graphics, barX, barY, barWidth, barHeight, super.loadedCount, super.loadTotal, Util.black, Util.white, Util.gray, Util.darkGray);
		int textHeight = super.systemFont.getHeight();
		super.systemFont.setColor(Util.white);
		super.systemFont.drawCentered(graphics, "Loading...", barY - textHeight - 2);
		super.systemFont.drawCentered(graphics, new StringBuffer().append(percent).append("%").toString(), barY + barHeight + 2);
		smallFont.drawCentered(graphics, "Visit:", super.screenHeight - 30);
		smallFont.drawCentered(graphics, "www.studio.example", super.screenHeight - 15);

		// The splash, bar and texts draw in the shifted frame; the overlay then draws at the
		// untranslated origin.
		graphics.translate(-32, -40);

		overlayImage.drawAt(graphics, 0, 0);
	}
}

/*
 * Checks that a repaint requested while a scene is resetting does not draw that scene: the old
 * Page nulls its image and holds its reset for 300 ms, the test calls the loader's finish callback
 * inside that window, then waits for the next scene to load, runs two frames and expects no
 * recorded error.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.BaseScreen;
import unnamed.LoadListener;

/** The Loader's onFinish repaints from its own thread: it waits while the old scene is reset. */
public class RepaintLockTest
{
	static class Page extends BaseScreen
	{
		volatile boolean resetting;

		Image page;

		public void load()
		{
			page = Image.createImage(8, 8);
		}

		public void onReset()
		{
			page = null;
			resetting = true;
			try
			{
				// The sleep keeps the reset open long enough for the test thread to call onFinish
				// while the image is still null.
				Thread.sleep(300);
			}
			catch (InterruptedException e)
			{
			}
		}

		public void render(Graphics g)
		{
			g.drawImage(page, 0, 0, 20);
		}

		public void update(int dt)
		{
		}
	}

	@Test
	public void repaintDuringAResetWaitsForTheNextScene() throws Exception
	{
		toMenu();
		final Page old = new Page();
		game.setScene(old);
		waitScene(Page.class);
		final Page next = new Page();
		game.setScene(next);
		waitFor("the old scene's reset", new Callable<Boolean>()
		{
			public Boolean call()
			{
				return old.resetting;
			}
		});
		((LoadListener) field("loadListener")).onFinish();
		waitFor("the next scene", new Callable<Boolean>()
		{
			public Boolean call()
			{
				return scene() == next && next.loaded;
			}
		});
		frames(2);
		assertNull(error());
	}
}

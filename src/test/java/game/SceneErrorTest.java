/*
 * Sets a scene whose update always throws, checks that the error screen text names the phase, the
 * scene class and the exception, then paints that screen into an image and checks it is black with
 * some white pixels.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.BaseScreen;

/** A scene that throws in update leaves the game on the error screen. */
public class SceneErrorTest
{
	static class Thrower extends BaseScreen
	{
		public void load()
		{
		}

		public void onReset()
		{
		}

		public void render(Graphics g)
		{
		}

		public void update(int dt)
		{
			throw new IllegalStateException("boom");
		}
	}

	@Test
	public void throwingUpdateShowsTheErrorScreen() throws Exception
	{
		start();
		game.setScene(new Thrower());
		assertEquals("UPDATE ERROR:.Scene:.game.SceneErrorTest$Thrower.Error:.java.lang.IllegalStateException: boom", errorScreen());

		Image screen = Image.createImage(game.screenWidth, game.screenHeight);
		game.paintScene(screen.getGraphics());
		int[] argb = new int[game.screenWidth * game.screenHeight];
		screen.getRGB(argb, 0, game.screenWidth, 0, 0, game.screenWidth, game.screenHeight);
		int white = 0;
		for (int i = 0; i < argb.length; i++)
			if ((argb[i] & 0xFFFFFF) == 0xFFFFFF)
				white++;
		// The bottom-right pixel stands for the background and must be black, while any pure white
		// pixel counts as message text.
		assertEquals("black screen", 0, argb[argb.length - 1] & 0xFFFFFF);
		assertTrue("white message", white > 0);
	}
}

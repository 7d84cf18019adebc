/*
 * Checks the clip stack on an offscreen image's Graphics with the frame loop paused. Sixteen
 * pushes fit and the seventeenth throws. Each pop restores the clip beneath it, and a pop past the
 * first push throws.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** GameBase's clip stack: sixteen levels, then overflow; a pop too many is an underflow. */
public class GameBaseTest
{
	@Test
	public void clipStackHoldsSixteenLevelsAndRestoresEachClip() throws Exception
	{
		Game game = Emulator.start();
		Emulator.pauseLoop();
		Graphics g = Image.createImage(100, 100).getGraphics();
		g.setClip(1, 2, 30, 40);
		for (int i = 0; i < 16; i++)
			game.pushClip(g, i, i, 50, 50);
		// After sixteen pushes the clip x is 15, the value given to the last push.
		assertEquals(15, g.getClipX());
		try
		{
			game.pushClip(g, 0, 0, 10, 10);
			fail("overflow");
		}
		catch (RuntimeException e)
		{
			assertEquals("CLIP STACK OVERFLOW", e.getMessage());
		}
		game.popClip(g);
		assertEquals(14, g.getClipX());
		for (int i = 1; i < 16; i++)
			game.popClip(g);
		// After the sixteenth pop the clip set before any push, (1, 2, 30, 40), is back.
		assertEquals(1, g.getClipX());
		assertEquals(40, g.getClipHeight());
		try
		{
			game.popClip(g);
			fail("underflow");
		}
		catch (RuntimeException e)
		{
			assertEquals("CLIP STACK UNDERFLOW", e.getMessage());
		}
	}
}

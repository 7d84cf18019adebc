/*
 * Opens Help from main menu row 3 and About from row 4. It holds DOWN and then UP for 100 frames
 * each to scroll Help to its bottom and top. It checks that FIRE returns each screen to the same
 * menu object.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Help and About, scrolled with the arrows, FIRE back to the menu. */
public class InfoTest
{
	@Test
	public void helpScrollsAndAboutReturns() throws Exception
	{
		MainMenuScreen menu = (MainMenuScreen) toMenu();
		startMenu();
		press(DOWN, 3);
		press(FIRE);
		InfoScreen help = waitScene(InfoScreen.class);
		down(DOWN);
		frames(100);
		up(DOWN);
		assertEquals("at the bottom", 2, help.scrollState);
		down(UP);
		frames(100);
		up(UP);
		assertEquals("at the top", 0, help.scrollState);
		press(FIRE);
		assertSame(menu, waitScene(MainMenuScreen.class));
		press(DOWN);
		press(FIRE);
		InfoScreen about = waitScene(InfoScreen.class);
		assertNotSame(help, about);
		press(FIRE);
		assertSame(menu, waitScene(MainMenuScreen.class));
	}
}

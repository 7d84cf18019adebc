package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The main menu's rows and its sub-menus sliding in and out. */
public class MenuTest
{
	@Test
	public void rowsAndSubMenusLeadWhereTheySay() throws Exception
	{
		MainMenuScreen menu = (MainMenuScreen) toMenu();
		startMenu();
		// row 2 opens the options, whose row 4 goes back to row 2
		press(DOWN, 2);
		slide();
		press(DOWN, 4);
		slide();
		// row 3 is Help
		press(DOWN);
		press(FIRE);
		assertSame(menu, waitScene(InfoScreen.class).returnScreen);
		press(FIRE);
		assertSame(menu, waitScene(MainMenuScreen.class));
		// row 0 opens the difficulty menu, whose row 3 goes back to row 0
		press(UP, 3);
		slide();
		press(DOWN, 3);
		slide();
		slide();
		press(DOWN);
		press(FIRE);
		waitScene(CharacterSelectScreen.class);
		assertEquals(1, Config.difficulty);
	}
}

package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The high scores, pushed from the options, two tabs, '9' back to the same menu. */
public class HighScoresTest
{
	@Test
	public void twoTabsAndNineReturnsToTheSameMenu() throws Exception
	{
		MainMenuScreen menu = (MainMenuScreen) toMenu();
		options();
		press(DOWN);
		press(FIRE);
		HighScoreScreen scores = waitScene(HighScoreScreen.class);
		assertSame(menu, scores.returnScreen);
		press(RIGHT, 2);
		assertEquals(1, get(scores, "tabIndex"));
		press(LEFT);
		assertEquals(0, get(scores, "tabIndex"));
		press('9');
		assertSame(menu, waitScene(MainMenuScreen.class));
		// still on the options' row 1
		press(FIRE);
		waitScene(HighScoreScreen.class);
	}
}

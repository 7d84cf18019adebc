package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The sound toggle, kept in slot 6, saved on the next menu load and restored at start. */
public class SoundTest
{
	@Test
	public void toggleIsSavedOnTheNextMenuLoadAndRestored() throws Exception
	{
		toMenu();
		assertTrue("on by default", Config.soundOn);
		// as an earlier save would have left it: slot 6 on
		game.saveData.save();
		options();
		press(FIRE);
		assertFalse(Config.soundOn);
		assertEquals(0, game.saveData.levels[6]);
		press(FIRE);
		assertTrue(Config.soundOn);
		assertEquals(1, game.saveData.levels[6]);
		press(FIRE);
		assertFalse(Config.soundOn);
		assertEquals("not saved yet", 1, loaded().levels[6]);

		// leave through the character select's pause: the menu loads again and saves
		press(DOWN, 4);
		slide();
		press(UP, 2);
		slide();
		press(FIRE);
		waitScene(CharacterSelectScreen.class);
		press('*');
		press('#');
		waitScene(MainMenuScreen.class);
		assertEquals(0, loaded().levels[6]);

		game.initGame();
		assertFalse(Config.soundOn);
	}

	static HighScoreTable loaded() throws Exception
	{
		HighScoreTable table = new HighScoreTable();
		table.load(record());
		return table;
	}
}

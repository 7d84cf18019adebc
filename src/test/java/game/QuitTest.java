package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Quit saves what is pending and ends the MIDlet. */
public class QuitTest
{
	@Test
	public void quitSavesAndEnds() throws Exception
	{
		toMenu();
		options();
		press(DOWN, 2);
		press(FIRE);
		press(UP);
		press(FIRE);
		// the sound toggle keeps the code pending
		press(UP, 2);
		press(FIRE);
		press(DOWN, 4);
		slide();
		press(DOWN, 3);
		down(FIRE);
		Thread.sleep(200);
		assertFalse(((Thread) field("gameThread")).isAlive());
		assertFalse(Config.saveDirty);
		HighScoreTable saved = new HighScoreTable();
		saved.load(record());
		assertEquals("A", saved.labels[6]);
	}
}

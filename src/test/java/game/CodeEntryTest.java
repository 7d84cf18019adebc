package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The two code rows of the options, edited in the framed input and kept in slot 6. */
public class CodeEntryTest
{
	@Test
	public void codesAreEditedAndKeptWithoutSpaces() throws Exception
	{
		toMenu();
		game.saveData.names[6] = "XY";
		options();
		// row 2: 'A', two slots on, 'B'
		press(DOWN, 2);
		press(FIRE);
		press(UP);
		press(RIGHT, 2);
		press(UP, 2);
		press(FIRE);
		assertEquals("AB", game.saveData.labels[6]);
		assertTrue(Config.saveDirty);
		// row 3 opens with the stored code; its first letter goes one back
		press(DOWN);
		press(FIRE);
		press(DOWN);
		press(FIRE);
		assertEquals("WY", game.saveData.names[6]);
		assertEquals("AB", game.saveData.labels[6]);
	}
}

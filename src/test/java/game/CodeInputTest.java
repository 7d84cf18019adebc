/*
 * Drives a framed code input directly, setting the game's direction and select fields before each
 * 25 ms advance. The test is its own listener, so finish can read the text and id that the input
 * reports. The frame loop is paused, so only these calls consume the keys.
 */
package game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.CodeInput;
import unnamed.FramedCodeInput;
import unnamed.ResultListener;

/** CodeInput: cursor and alphabet wrap around, star clears, finishing trims. */
public class CodeInputTest implements ResultListener
{
	static Game game;
	String result;
	int id;

	@BeforeClass
	public static void start() throws Exception
	{
		game = Emulator.start();
		Emulator.pauseLoop();
	}

	public void onResult(int callback, String str)
	{
		id = callback;
		result = str;
	}

	CodeInput input(String text)
	{
		// In the first test the finished text is eight characters long and its id is 3, which
		// matches these two arguments.
		CodeInput in = new FramedCodeInput(game.smallFont, game.bigFont, 8, 3);
		in.start();
		in.setListener(this);
		in.setText(text);
		return in;
	}

	void step(CodeInput in, int dirX, int dirY)
	{
		game.dirX = dirX;
		game.dirY = dirY;
		in.advance(25);
	}

	String finish(CodeInput in)
	{
		// Holding select makes advance finish and return true, and the input clears selectHeld so
		// that one press is used only once.
		game.selectHeld = true;
		assertTrue(in.advance(25));
		assertFalse("select consumed", game.selectHeld);
		return result;
	}

	@Test
	public void cursorWrapsAtBothEnds()
	{
		CodeInput in = input("B");
		step(in, 0, -1);
		step(in, -1, 0);
		assertEquals("B      A", finish(in));
		assertEquals(3, id);
		in = input("BC");
		// Eight downward steps bring the cursor back to slot 0, so the left step there turns B
		// into C.
		for (int i = 0; i < 8; i++)
			step(in, 0, 1);
		step(in, -1, 0);
		assertEquals("CC", finish(in));
	}

	@Test
	public void alphabetWrapsAtBothEnds()
	{
		CodeInput in = input("");
		// A right step on an empty code gives '9', the far end of the alphabet.
		step(in, 1, 0);
		assertEquals("9", finish(in));
		in = input("9");
		step(in, -1, 0);
		step(in, 0, 1);
		step(in, -1, 0);
		assertEquals("A", finish(in));
	}

	@Test
	public void finishingTrimsTheOuterDashesAndStarClears()
	{
		// Finishing removes outer dashes and turns inner ones into spaces, so "-A--B---" becomes
		// "A  B".
		assertEquals("A  B", finish(input("-A--B---")));
		CodeInput in = input("XYZ");
		game.starHeld = true;
		in.advance(25);
		game.starHeld = false;
		assertEquals("", finish(in));
		// finished: further input is ignored
		step(in, -1, 0);
		// dirX is left unconsumed; it is reset to 0 because the game object is shared by all of
		// this class's tests.
		assertEquals(-1, game.dirX);
		game.dirX = 0;
	}
}

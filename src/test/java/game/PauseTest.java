/*
 * Pauses the character select with '*' and shows that RIGHT and FIRE change nothing while
 * selectArmed is set, then resumes and picks character 1. In the duel the start countdown holds
 * still while paused and moves again after a second '*'. '#' during a pause returns to the main
 * menu.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** '*' pauses the character select and the fight, '*' resumes, '#' leaves to the menu. */
public class PauseTest
{
	@Test
	public void pauseFreezesResumesAndLeaves() throws Exception
	{
		toMenu();
		CharacterSelectScreen select = duelSelect();
		press('*');
		assertTrue(select.selectArmed);
		press(RIGHT);
		press(FIRE);
		frames(20);
		assertSame("frozen", select, scene());
		assertEquals(0, get(select, "selected"));
		press('*');
		assertFalse(select.selectArmed);
		press(RIGHT);
		press(FIRE);
		DuelScreen duel = waitScene(DuelScreen.class);
		assertEquals(1, Config.playerCharacter);
		press('*');
		assertTrue(duel.selectArmed);
		Object countdown = get(duel, "startCountdown");
		frames(20);
		assertEquals("frozen", countdown, get(duel, "startCountdown"));
		press('*');
		frames(20);
		assertNotEquals(countdown, get(duel, "startCountdown"));
		press('*');
		press('#');
		waitScene(MainMenuScreen.class);
	}
}

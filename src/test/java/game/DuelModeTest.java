/*
 * Plays a duel-mode run. The first fight is won by pressing attack 2 repeatedly, which opens a new
 * duel screen at stage 1. The next fight gets no input and ends in a loss and score entry.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Duel mode, a stage per win, a loss to score entry and the duel table. */
public class DuelModeTest
{
	@Test
	public void winsAreStagesAndTheLossIsRanked() throws Exception
	{
		toMenu();
		duelSelect();
		press(FIRE);
		DuelScreen first = waitScene(DuelScreen.class);
		assertEquals(3, Config.difficulty);
		assertNotEquals(Config.playerCharacter, Config.opponentCharacter);
		assertTrue(fight() instanceof DuelScreen);
		assertNotSame(first, scene());
		assertEquals(1, Config.stage);
		waitScene(ScoreEntryScene.class);
		assertTrue(Config.gameOver);
		int score = Config.score;
		assertTrue(score > 0);
		// UP and then FIRE twice enter the name "A", which is saved with the run's score in slot
		// 0.
		press(UP);
		press(FIRE);
		press(FIRE);
		waitScene(MainMenuScreen.class);
		assertEquals("A", game.saveData.names[0]);
		assertEquals(score, game.saveData.scores[0]);
	}
}

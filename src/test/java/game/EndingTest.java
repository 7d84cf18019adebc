package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The fourth win, the ending dialogue, the ending text on Hard, the credits, score entry. */
public class EndingTest
{
	@Test
	public void fourthWinOnHardUnlocksTheGuardian() throws Exception
	{
		toMenu();
		storyToMap(2);
		mapToFight();
		// the ladder as three earlier wins would have left it
		Config.opponentIndex = 3;
		assertTrue(fight() instanceof PlayState);
		waitScene(PlayState.class);
		press(FIRE, 17);
		assertEquals(8, Config.startCount);
		assertEquals(9, Config.nextCount);
		press(FIRE);
		waitScene(TitleScene.class);
		assertTrue(Config.guardianUnlocked);
		HighScoreTable saved = new HighScoreTable();
		saved.load(record());
		assertEquals(1, saved.scores[6]);
		press(FIRE);
		waitScene(DemoScene.class);
		press(FIRE);
		waitScene(ScoreEntryScene.class);
		assertFalse(Config.gameOver);
	}
}

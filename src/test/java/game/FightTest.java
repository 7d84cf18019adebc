package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** A won match goes to the next opponent's map, a lost one to "The End". */
public class FightTest
{
	@Test
	public void wonMatchLeadsOnAndLostMatchEnds() throws Exception
	{
		toMenu();
		storyToMap(1);
		mapToFight();
		assertTrue(fight() instanceof GameScene);
		assertEquals(1, Config.opponentIndex);
		assertEquals(Config.opponents[1], Config.opponentCharacter);
		assertTrue(Config.score > 0);
		assertFalse(Config.gameOver);
		mapToFight();
		waitScene(ScoreEntryScene.class);
		assertTrue(Config.gameOver);
	}
}

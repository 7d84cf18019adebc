package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** FIRE on the character select starts a new game: what an earlier game advanced starts again at 0. */
public class NewGameTest
{
	@Test
	public void secondGameStartsFromTheBeginning() throws Exception
	{
		toMenu();
		duelSelect();
		// as a finished duel run and story leave them
		Config.stage = 2;
		Config.carriedDamage = 12;
		Config.playerProgress = 5;
		Config.startCount = 8;
		Config.nextCount = 9;
		press(FIRE);
		DuelScreen duel = waitScene(DuelScreen.class);
		assertEquals(0, Config.stage);
		assertEquals(0, get(duel, "playerScore"));
		assertEquals(0, Config.playerProgress);
		assertEquals(0, Config.startCount);
		assertEquals(0, Config.nextCount);
	}
}

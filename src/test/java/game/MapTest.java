/*
 * Starts an Easy story game and follows the map. The marker travels to the first opponent's city,
 * whose label and start position come from Config's tables. Eleven FIRE presses page the dialogue,
 * and one more starts the fight.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The marker goes to the opponent's city, eleven presses page the dialogues, then the fight. */
public class MapTest
{
	@Test
	public void markerArrivesAndDialoguesLeadToTheFight() throws Exception
	{
		toMenu();
		storyToMap(0);
		int city = Config.opponentCharacter;
		assertNotEquals("MARI's first opponent is elsewhere", 0, city);
		waitFor("the marker's arrival", () -> Config.currentCity == city);
		assertEquals(Config.stepCounts[city], Config.cityLabelIndex);
		assertArrayEquals(Config.cityPositions[Config.cityLabelIndex], Config.startPos);
		press(FIRE, 11);
		assertEquals(5, Config.playerProgress);
		assertEquals(5, Config.leftProgress);
		assertTrue(scene() instanceof GameScene);
		press(FIRE);
		waitScene(DuelScreen.class);
	}
}

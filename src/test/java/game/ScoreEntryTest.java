package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The name entered after the story, a returning name raised to its rank, saved to RMS. */
public class ScoreEntryTest
{
	@Test
	public void returningNameIsRaisedAndSaved() throws Exception
	{
		toMenu();
		storyToMap(0);
		mapToFight();
		waitScene(ScoreEntryScene.class);
		// the table and score as earlier games would have left them
		game.saveData.labels[0] = "ZZ";
		game.saveData.levels[0] = 900;
		game.saveData.labels[2] = "AB";
		game.saveData.levels[2] = 100;
		Config.score = 500;
		press(UP);
		press(RIGHT);
		press(UP, 2);
		press(FIRE);
		press(FIRE);
		waitScene(MainMenuScreen.class);
		// raised past the empty slot above it, not past ZZ
		assertEquals("AB", game.saveData.labels[1]);
		assertEquals(500, game.saveData.levels[1]);
		assertEquals(0, game.saveData.levels[2]);
		assertEquals("ZZ", game.saveData.labels[0]);
		assertEquals("--------", game.saveData.names[0]);
		// the character select saves what score entry left pending
		startMenu();
		slide();
		press(FIRE);
		waitScene(CharacterSelectScreen.class);
		HighScoreTable saved = new HighScoreTable();
		saved.load(record());
		assertEquals("AB", saved.labels[1]);
		assertEquals(500, saved.levels[1]);
	}
}

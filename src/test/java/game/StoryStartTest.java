package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

import unnamed.TextScreen;
import unnamed.Util;

/** Difficulty, character select (HEIDI once unlocked), four opponents, story text scrolled by itself, map. */
public class StoryStartTest
{
	@Test
	public void heidiOnlyOnceUnlockedAndFourDistinctOpponents() throws Exception
	{
		toMenu();
		Util.random = new Random(8);
		Config.score = 99;
		startMenu();
		slide();
		press(DOWN, 2);
		press(FIRE);
		CharacterSelectScreen select = waitScene(CharacterSelectScreen.class);
		press(RIGHT, 4);
		assertEquals("HEIDI locked", 3, get(select, "selected"));
		Config.guardianUnlocked = true;
		press(RIGHT);
		press(FIRE);
		SplashScreen story = waitScene(SplashScreen.class);
		assertEquals(2, Config.difficulty);
		assertEquals(4, Config.playerCharacter);
		assertEquals(0, Config.score);
		boolean[] seen = new boolean[5];
		for (int i = 0; i < 4; i++)
		{
			assertFalse("distinct", seen[Config.opponents[i]]);
			seen[Config.opponents[i]] = true;
		}
		assertFalse("not the player", seen[4]);
		assertEquals(Config.opponents[0], Config.opponentCharacter);
		// the story text is longer than its view, so it scrolls past by itself and the map follows
		assertEquals("text scrolls", false, get(story, TextScreen.class, "contentFits"));
		waitScene(GameScene.class);
	}
}

/*
 * Checks the fight's rules step by step on a single duel. The methods run in name order, so each
 * one starts from the state the previous one left. Util.random is replaced by Rolls, so each
 * opponent decision is picked by setting value. The duel screen's rule fields are read and written
 * by reflection.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Util;

/** The fight's damage, gauge, guard and knockout rules, with the opponent's rolls chosen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DuelRulesTest
{
	/** Every draw gives the same value: randomRange(1, 6) is 1 + value % 6. */
	static class Rolls extends Random
	{
		/**
		 * volatile because the game thread reads it while the test thread changes it.
		 */
		volatile int value;

		public int nextInt()
		{
			return value;
		}
	}

	static Rolls rolls = new Rolls();
	static DuelScreen duel;

	@BeforeClass
	public static void fight() throws Exception
	{
		toMenu();
		duelSelect();
		// duel mode: MARI against ADELLE (randomRange(0, 4) of 1)
		rolls.value = 1;
		Util.random = rolls;
		// roll 6: the opponent waits and does nothing
		press(FIRE);
		duel = waitScene(DuelScreen.class);
		// Value 5 gives 1 + 5 % 6 = 6 for every roll, so the opponent stays idle until a test sets
		// another value.
		rolls.value = 5;
		assertEquals(1, Config.opponentCharacter);
		waitFor("the round's start", () -> (Boolean) get(duel, "actionAllowed"));
	}

	static int value(String name) throws Exception
	{
		return (Integer) get(duel, name);
	}

	/** Presses an attack key and waits for the attack to end. */
	static void attack(char key) throws Exception
	{
		// The key stays down until playerChoice shows that the attack began, so a frame cannot
		// miss it. Waiting for 0 afterwards keeps the next attack from overlapping this one.
		down(key);
		waitFor("the attack", () -> value("playerChoice") != 0);
		up(key);
		waitFor("the attack's end", () -> value("playerChoice") == 0);
	}

	@Test
	public void a_attacksDamageAnIdleOpponent() throws Exception
	{
		attack('2');
		// Against an idle opponent attack 2 adds 3 and attack 1 adds 2, giving 3 and then 5.
		assertEquals(3, value("opponentScore"));
		attack('1');
		assertEquals(5, value("opponentScore"));
		frames(200);
		assertEquals("roll 6 never attacks", 0, value("playerScore"));
		assertEquals("the attacker's gauge gains 1 a hit", 2, value("playerLevel"));
	}

	@Test
	public void b_specialNeedsAFullGaugeAndEmptiesIt() throws Exception
	{
		press('3');
		frames(10);
		assertEquals(0, value("playerChoice"));
		set(duel, "playerLevel", 16);
		attack('3');
		assertEquals(11, value("opponentScore"));
		assertEquals(1, value("playerLevel"));
	}

	@Test
	public void c_opponentsGuardBlocksItsAttacksAndFillsItsBlockGauge() throws Exception
	{
		// roll 4: guard with hold state 1, which stops attacks 2 and 3
		rolls.value = 3;
		waitFor("the guard", () -> (Boolean) get(duel, "opponentGuarding"));
		attack('2');
		// The blocked attack 2 leaves the score at 11 and counts one skip for the opponent.
		assertEquals(11, value("opponentScore"));
		assertEquals(1, value("opponentSkips"));
		waitFor("the guard", () -> (Boolean) get(duel, "opponentGuarding"));
		attack('1');
		assertEquals("attack 1 goes through", 13, value("opponentScore"));
		rolls.value = 5;
	}

	@Test
	public void d_playersGuardWhileHeld() throws Exception
	{
		// roll 2: attack 2, stopped by the player's key 4
		waitFor("the opponent idle", () -> value("opponentChoice") == 0);
		// Key 4 is down before the roll changes, so the guard is already up when attack 2 comes.
		down('4');
		rolls.value = 1;
		waitFor("a blocked hit", () -> value("playerSkips") == 1);
		// Rolls go back to 6 once the block is counted, so no other attack lands while the guard
		// is released.
		rolls.value = 5;
		up('4');
		assertEquals(0, value("playerScore"));
		rolls.value = 1;
		waitFor("a hit", () -> value("playerScore") > 0);
		rolls.value = 5;
		// The single unblocked attack 2 deals 3, the same as the player's attack 2.
		assertEquals(3, value("playerScore"));
	}

	@Test
	public void e_knockoutAt31EndsTheRound() throws Exception
	{
		waitFor("the opponent idle", () -> value("opponentChoice") == 0);
		set(duel, "opponentScore", 28);
		attack('2');
		assertEquals(31, value("opponentScore"));
		assertTrue((Boolean) get(duel, "roundOver"));
		assertEquals(5, value("finishState"));
		assertEquals(1, value("playerWins"));
		assertEquals("knocked out", 7, value("opponentChoice"));
	}
}

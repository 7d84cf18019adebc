/*
 * Tests HighScoreTable without the emulator: how insertScore orders the ranked slots, and whether
 * load reads back what toBytes writes. The table helper fills the first entries with names N0, N1
 * and so on and the given scores, and leaves the rest as a new table has them.
 */
package game;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** The duel table's ranking and the save table's byte form. */
public class HighScoreTableTest
{
	static HighScoreTable table(int... scores)
	{
		HighScoreTable t = new HighScoreTable();
		for (int i = 0; i < scores.length; i++)
		{
			t.names[i] = "N" + i;
			t.scores[i] = scores[i];
		}
		return t;
	}

	@Test
	public void newNameIsRankedAndTheLastDropped()
	{
		HighScoreTable t = table(90, 70, 50, 30, 20, 10);
		t.insertScore("NEW", 60);
		// 60 goes in after 70 and the rows below shift down, so the old last score, 10, is
		// dropped. Slot 6 stays 0 with an empty name.
		assertArrayEquals(new int[] { 90, 70, 60, 50, 30, 20, 0 }, t.scores);
		assertEquals("[N0, N1, NEW, N2, N3, N4, ]", Arrays.toString(t.names));
		// a tie with the last does not displace it
		t.insertScore("TIE", 20);
		assertEquals("N4", t.names[5]);
	}

	@Test
	public void returningNameIsRaisedToItsRank()
	{
		HighScoreTable t = table(90, 70, 50, 30, 20, 10);
		// N3 already holds 30, so its row moves up with 80 instead of being added twice, and the
		// rows it passes shift down.
		t.insertScore("N3", 80);
		assertArrayEquals(new int[] { 90, 80, 70, 50, 20, 10, 0 }, t.scores);
		assertEquals("[N0, N3, N1, N2, N4, N5, ]", Arrays.toString(t.names));
	}

	@Test
	public void bytesRoundTripEverySlot()
	{
		HighScoreTable t = table(90, 70, 50, 30, 20, 10);
		// Slot 6 lies outside the six ranked rows and is filled as well.
		t.labels[2] = "AB";
		t.levels[2] = 7;
		t.labels[6] = "CODE";
		t.levels[6] = 1;
		t.scores[6] = 1;
		t.times[6] = 1;
		HighScoreTable back = new HighScoreTable();
		back.load(t.toBytes());
		assertArrayEquals(t.toBytes(), back.toBytes());
		assertEquals("CODE", back.labels[6]);
	}

	@Test
	public void shortBufferKeepsWhatItCannotRead()
	{
		HighScoreTable t = table(90, 70);
		byte[] all = t.toBytes();
		// the first entry alone: three short strings and three ints
		int first = (2 + "--------".length()) + (2 + "N0".length()) + (2 + "--------".length()) + 12;
		HighScoreTable back = new HighScoreTable();
		back.load(Arrays.copyOf(all, first));
		// Entries past the cut keep a new table's defaults, "--------" and 0.
		assertEquals("N0", back.names[0]);
		assertEquals(90, back.scores[0]);
		assertEquals("--------", back.names[1]);
		assertEquals(0, back.scores[1]);
	}
}

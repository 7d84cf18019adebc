package game;

import static org.junit.Assert.*;

import org.junit.Test;

/** Start, logo frames, main menu, the save table in RMS. */
public class StartTest
{
	@Test
	public void logoGivesWayToMenuOnAKeyAndTheSaveTableIsStored() throws Exception
	{
		Emulator.start();
		Emulator.waitScene(LoadingScreen.class);
		Emulator.press(Emulator.FIRE);
		Emulator.waitScene(MainMenuScreen.class);
		assertNull(Emulator.error());
		assertArrayEquals(new HighScoreTable().toBytes(), Emulator.record());
	}
}

/*
 * Runs a scene that announces three loads with startLoad but ticks a chosen number of them. Three
 * ticks load normally. Two ticks must leave the error screen up with the frame loop stopped, and
 * the message must name the scene's class and the 2/3 count.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import jbase.core.GameContext;
import unnamed.BaseScreen;

/** A scene must tick as many loads as it announced, or the error screen stops the game. */
public class LoadCountTest
{
	static class Counted extends BaseScreen
	{
		int ticks;

		Counted(int ticks)
		{
			this.ticks = ticks;
		}

		public void load()
		{
			GameContext.game.startLoad(3);
			for (int i = 0; i < ticks; i++)
				GameContext.game.tickLoad();
		}

		public void onReset()
		{
		}

		public void render(Graphics g)
		{
		}

		public void update(int dt)
		{
		}
	}

	@Test
	public void aMiscountedLoadStopsOnTheErrorScreen() throws Exception
	{
		start();
		game.setScene(new Counted(3));
		waitScene(Counted.class);
		game.setScene(new Counted(2));
		assertEquals("SETSCENE ERROR:.Scene:.game.LoadCountTest$Counted.Error:.LoadTracker error: (2/3)", errorScreen());
	}
}

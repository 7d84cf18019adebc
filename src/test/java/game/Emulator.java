package game;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

import jbase.core.GameBase;
import jbase.core.GameContext;
import unnamed.BaseScreen;

/**
 * Starts game.Game in MicroEmulator, headless and in-process, and plays it with keys.
 */
final class Emulator
{
	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	static Game game;

	static Game start() throws Exception
	{
		System.setProperty("java.awt.headless", "true");
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "game.Game" });
			}
		});
		t.setDaemon(true);
		t.start();
		waitFor("the MIDlet", new Callable<Boolean>()
		{
			public Boolean call()
			{
				return GameContext.game != null && field("scene") != null;
			}
		});
		game = (Game) GameContext.game;
		return game;
	}

	/** Starts the game and passes the logo screen with a key, up to the main menu. */
	static Game toMenu() throws Exception
	{
		start();
		press(FIRE);
		waitScene(MainMenuScreen.class);
		return game;
	}

	static Object field(String name)
	{
		try
		{
			Field f = GameBase.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(GameContext.game);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static BaseScreen scene()
	{
		return (BaseScreen) field("scene");
	}

	static String error()
	{
		return (String) field("errorMessage");
	}

	/** Waits until the condition holds; fails on a recorded error or after 30 s. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call())
		{
			if (GameContext.game != null && error() != null)
				throw new AssertionError("game error while waiting for " + what + ": " + error());
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(2);
		}
	}

	/** Waits for a scene of this class, loaded and no longer loading. */
	static <T extends BaseScreen> T waitScene(final Class<T> type) throws Exception
	{
		waitFor(type.getSimpleName(), new Callable<Boolean>()
		{
			public Boolean call()
			{
				BaseScreen s = scene();
				return type.isInstance(s) && s.loaded && !game.loading;
			}
		});
		frames(2);
		return type.cast(scene());
	}

	/** Waits for n more frames of the game loop. */
	static void frames(int n) throws Exception
	{
		final long target = game.frameCount + n;
		waitFor(n + " frames", new Callable<Boolean>()
		{
			public Boolean call()
			{
				return game.frameCount >= target;
			}
		});
	}

	static void down(int code)
	{
		game.keyPressed(code);
	}

	static void up(int code)
	{
		game.keyReleased(code);
	}

	/** A key held for two frames, then released. */
	static void press(int code) throws Exception
	{
		down(code);
		frames(2);
		up(code);
		frames(1);
	}

	static void press(int code, int times) throws Exception
	{
		for (int i = 0; i < times; i++)
			press(code);
	}

	static byte[] record() throws Exception
	{
		RecordStore store = RecordStore.openRecordStore("CF.rec", false);
		try
		{
			return store.getRecord(1);
		}
		finally
		{
			store.closeRecordStore();
		}
	}
}

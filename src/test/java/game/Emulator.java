package game;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;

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
		// MicroEmulator paints the new Displayable on its own event thread once shown
		waitFor("the canvas shown", new Callable<Boolean>()
		{
			public Boolean call()
			{
				return ((Canvas) field("canvas")).isShown();
			}
		});
		settle();
		return game;
	}

	/** Starts the game and passes the logo screen with a key, up to the main menu. */
	static BaseScreen toMenu() throws Exception
	{
		start();
		press(FIRE);
		return waitScene(MainMenuScreen.class);
	}

	/** FIRE on "Press ENTER", then the title and player slides. */
	static void startMenu() throws Exception
	{
		press(FIRE);
		frames(160);
	}

	/** From the main menu: the title slides, then the options menu (row 2) slides in. */
	static void options() throws Exception
	{
		startMenu();
		press(DOWN, 2);
		slide();
	}

	/** From the main menu: the title slides, then duel mode (row 1) opens its character select. */
	static CharacterSelectScreen duelSelect() throws Exception
	{
		startMenu();
		press(DOWN);
		press(FIRE);
		return waitScene(CharacterSelectScreen.class);
	}

	/** Opens a sub-menu (or leaves one) from the row under the cursor and waits for its slides. */
	static void slide() throws Exception
	{
		press(FIRE);
		frames(80);
	}

	/** From the main menu: a difficulty row, the character select, FIRE, the story text, FIRE. */
	static void storyToMap(int difficultyRow) throws Exception
	{
		startMenu();
		slide();
		press(DOWN, difficultyRow);
		press(FIRE);
		waitScene(CharacterSelectScreen.class);
		press(FIRE);
		waitScene(SplashScreen.class);
		press(FIRE);
		waitScene(GameScene.class);
	}

	/** Waits for the marker's arrival, then pages both dialogues into the fight. */
	static DuelScreen mapToFight() throws Exception
	{
		final BaseScreen map = scene();
		waitFor("the marker's arrival", new Callable<Boolean>()
		{
			public Boolean call() throws Exception
			{
				return (Boolean) get(map, "showTopPanel");
			}
		});
		press(FIRE, 12);
		return waitScene(DuelScreen.class);
	}

	/** Presses '2' as a player does, held 50 ms and 50 ms apart, until the fight gives way to another scene. */
	static BaseScreen fight() throws Exception
	{
		BaseScreen duel = scene();
		long end = System.currentTimeMillis() + 120000;
		// the scene field is null between two scenes
		while (scene() == duel || scene() == null)
		{
			if (error() != null || System.currentTimeMillis() > end)
				throw new AssertionError("fight did not end: " + error());
			down('2');
			Thread.sleep(50);
			up('2');
			Thread.sleep(50);
		}
		return scene();
	}

	/** Pauses the MIDlet through MicroEmulator's lifecycle, so the frame loop stands still. */
	static void pauseLoop() throws Exception
	{
		MIDletBridge.getMIDletAccess(game).pauseApp();
		Thread.sleep(50);
	}

	/** A private field of a project object, for the rule tests. */
	static Object get(Object o, String name) throws Exception
	{
		return get(o, o.getClass(), name);
	}

	/** The same, for a field that the given class, a superclass of the object's, declares. */
	static Object get(Object o, Class<?> owner, String name) throws Exception
	{
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void set(Object o, String name, Object value) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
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

	/** Waits for the error screen, checks that the frame loop has stopped, returns the message. */
	static String errorScreen() throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (error() == null && System.currentTimeMillis() < end)
			Thread.sleep(5);
		// the frame that failed still ends, sleeping out its 25 ms
		Thread.sleep(50);
		long frame = game.frameCount;
		Thread.sleep(100);
		if (frame != game.frameCount)
			throw new AssertionError("the frame loop goes on after: " + error());
		return error();
	}

	/** Waits until the condition holds; fails on a recorded error or after 240 s. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 240000;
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
		settle();
		return type.cast(scene());
	}

	/** Lets the paints that MicroEmulator and the Loader's callback make from other threads end. */
	static void settle() throws Exception
	{
		Thread.sleep(40);
		frames(2);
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

	/** A key held for two frames, then released for two. */
	static void press(int code) throws Exception
	{
		down(code);
		frames(2);
		up(code);
		frames(2);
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

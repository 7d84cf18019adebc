/*
 * Checks frame stepping for grid and packed sheet animations and the arrival of a linear mover.
 * The game is started in the emulator and its frame loop is paused, so each test drives advance,
 * step and tick by hand with chosen millisecond values.
 */
package game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AnimationData;
import unnamed.GridAnimation;
import unnamed.LinearMover;
import unnamed.PackedAnimation;
import unnamed.Sprite;

/** GridAnimation and PackedAnimation stepping, looping and finishing; LinearMover's arrival. */
public class AnimationTest
{
	static Game game;

	@BeforeClass
	public static void start() throws Exception
	{
		game = Emulator.start();
		Emulator.pauseLoop();
	}

	@Test
	public void gridPlaysOnceAndStopsOnItsLastFrame()
	{
		GridAnimation a = new GridAnimation("47", 90, 40);
		assertEquals(4, a.frames.size());
		a.frameDelay = 100;
		assertFalse(a.advance(250));
		assertEquals("two steps, 50 kept", 2, a.frameIndex);
		assertFalse(a.advance(50));
		assertEquals("a whole delay carries over", 2, a.frameIndex);
		// The pending time reaches the last of the four frames, index 3, so advance returns true,
		// and the animation reports finished until reset.
		assertTrue(a.advance(200));
		assertEquals(3, a.frameIndex);
		assertTrue(a.isFinished());
		a.reset();
		assertFalse(a.isFinished());
		assertEquals(0, a.frameIndex);
	}

	@Test
	public void packedSheetLoopsOverItsFrames()
	{
		AnimationData data = new AnimationData("36", "35", false);
		assertEquals(6, data.columns);
		assertEquals(5, data.rows);
		// sourceX runs row by row, so cell (2, 1) of the six-column sheet is entry 6 + 2.
		assertEquals("cell (2, 1)", 8 * 80, data.sourceX[6 + 2]);
		PackedAnimation a = new PackedAnimation(data);
		assertEquals(30, a.frames.size());
		// The three frames added below replace the sheet's 30 for the stepping checks.
		a.clearFrames();
		a.addFrame(0, 4);
		a.addFrame(1, 4);
		a.addFrame(2, 4);
		a.loop(0);
		a.frameDelay = 100;
		// The expected indexes show each added frame lasting longer than one delay: 301 ms stays
		// on frame 0, and 702 ms in all only reaches frame 1.
		assertFalse(a.advance(301));
		assertEquals(0, a.frameIndex);
		assertFalse(a.advance(401));
		assertEquals(1, a.frameIndex);
		a.frameDelay = 0;
		a.advance(1000);
		assertEquals("frozen", 1, a.frameIndex);

		// flipped: the cells counted from the image's right edge
		AnimationData flipped = new AnimationData("36", "35", true);
		// The first flipped entry starts at the image width minus the width of the last unflipped
		// cell, index 29.
		assertEquals(data.image.getWidth() - data.widths[29], flipped.sourceX[0]);
	}

	@Test
	public void moverSnapsOntoItsTargetAndIsDoneOneUpdateLater()
	{
		Sprite s = new Sprite();
		LinearMover m = new LinearMover(30, 10, 1024);
		m.target = s;
		// 20 px along a (30, 10) gap moves by (15, 5)
		assertFalse(m.step(20));
		// Positions are fixed point with 10 fraction bits, so 15 px is 15 << 10.
		assertEquals(15 << 10, s.fixedX);
		assertEquals(5 << 10, s.fixedY);

		s.setPosition(0, 0);
		s.setBehavior(new LinearMover(100, 0, 1000));
		int updates = 0;
		while (!s.behaviorDone)
		{
			// frameCount is bumped by hand because the paused loop no longer advances it.
			game.frameCount++;
			s.tick(25);
			updates++;
		}
		assertEquals(100 << 10, s.fixedX);
		assertEquals(0, s.fixedY);
		// 1000 + 4 steps of 25000 leave 1400 < 3 px, snapped on the fifth; done on the sixth
		assertEquals(6, updates);
	}
}

package game;

import static org.junit.Assert.*;

import org.junit.Test;

/** GameBase's loop keeps to maxFps, so game time follows the clock. */
public class FrameCapTest
{
	@Test
	public void loopRunsNoMoreThanMaxFpsFramesASecond() throws Exception
	{
		Game game = Emulator.start();
		int maxFps = (Integer) Emulator.field("maxFps");
		long frame = game.frameCount, start = System.currentTimeMillis();
		Thread.sleep(2000);
		long frames = game.frameCount - frame, ms = System.currentTimeMillis() - start;
		assertTrue(frames + " frames in " + ms + " ms", frames <= maxFps * ms / 1000 + 1);
	}
}

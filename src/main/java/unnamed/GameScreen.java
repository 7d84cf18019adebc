/*
 * A full-screen canvas that hands its Graphics to the game object and forwards painting and key
 * presses and releases to it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import jbase.core.GameBase;

public final class GameScreen extends GameCanvas
{
	private GameBase owner = null;

	public GameScreen(GameBase game)
	{
		super(false);
		setFullScreenMode(true);
		owner = game;
        game.graphics = getGraphics();
	}

	public final void paint(Graphics g)
	{
		owner.paintScene(g);
	}

	protected final void keyPressed(int keyCode)
	{
		owner.keyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode)
	{
		owner.keyReleased(keyCode);
	}
}

/*
 * Base for fonts. Subclasses supply charWidth, drawChar and getHeight, and drawString, stringWidth
 * and drawCentered are built on them by summing character advances.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import jbase.core.GameContext;

public abstract class TextRenderer extends GameContext
{
	public int spacing;
	public int color;	// ARGB

	public TextRenderer()
	{
        spacing = -1;
		color = Util.white;
	}

	public abstract int charWidth(char c);

	public abstract void drawChar(Graphics graphics, char c, int x, int y);

	public void drawString(Graphics graphics, String text, int x, int y)
	{
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			drawChar(graphics, c, x, y);
			x += charWidth(c);
		}
	}

	public abstract int getHeight();

	public final void drawCentered(Graphics graphics, String text, int y)
	{
		int size = stringWidth(text);
		// Centers on the screen width. A 100-pixel string on a 240-pixel screen starts at x 70.
		drawString(graphics, text, (screenWidth - size) / 2, y);
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	public final void setColorRgb(int red, int green, int blue)
	{
		// Goes through setColor so overrides apply, such as BitmapFont dropping its cached glyphs.
		setColor(Util.rgb(red, green, blue));
	}

	public int stringWidth(String text)
	{
		int count = 0;
		for (int i = 0; i < text.length(); i++)
			count += charWidth(text.charAt(i));
		return count;
	}
}

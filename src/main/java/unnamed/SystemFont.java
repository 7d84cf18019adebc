/*
 * A TextRenderer backed by the platform's small plain system font, starting in white. Drawing and
 * measuring go straight to the Font and Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SystemFont extends TextRenderer
{
    private Font font = null;
    
    public SystemFont()
    {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		setColor(Util.white);
    }
    
    public final int charWidth(char c)
    {
        return font.charWidth(c);
    }
    
    public final void drawChar(Graphics g, char c, int x, int y)
    {
		// The Graphics is shared, so font and color are set before every draw.
		g.setFont(font);
		g.setColor(color);
        g.drawChar(c, x, y, Graphics.LEFT | Graphics.TOP);
    }
    
    public final void drawString(Graphics g, String s, int x, int y)
    {
		g.setFont(font);
		g.setColor(color);
        // Draws the whole string in one platform call instead of character by character.
        g.drawString(s, x, y, Graphics.LEFT | Graphics.TOP);
    }
    
    public final void onReset()
    {
    }
    
    public final int getHeight()
    {
        return font.getHeight();
    }
	
	public final int stringWidth(String s)
	{
		return font.stringWidth(s);
	}
}

/*
 * A CodeInput drawn inside a black box with a white outline, with 3 pixels of padding on each
 * side.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FramedCodeInput extends CodeInput
{
    public FramedCodeInput(TextRenderer highlight, TextRenderer font, int length, int callback)
    {
        // Length is always 8; the length argument is not used.
        super(highlight, font, 8, callback);
        // Adds 3 pixels of padding on each side, matching the 3-pixel shift in drawAt.
        height += 6; width += 6;
    }
    
    public final void drawAt(Graphics g, int x, int y)
    {
        int left = x + anchorOffsetX;
        int top = y + anchorOffsetY;
        g.setColor(Util.black);
        g.fillRect(left, top, width, height);
        g.setColor(Util.white);
        g.drawRect(left, top, width, height);
		// Raw x and y are passed because super.drawAt adds the anchor offsets itself.
		super.drawAt(g, x + 3, y + 3);
    }
}

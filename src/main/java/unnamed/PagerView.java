/*
 * Draws the current page as a box filled with a vertical gradient from colorTop to colorBottom,
 * then a border and the page's labels. The public constructor passes one background color for both
 * ends, so its fill is flat. selectRow switches pages, sets the height to fit that page's rows and
 * applies the anchor again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PagerView extends Pager
{
    private int colorTop;
    private int colorBottom;
    private int borderColor;
    private int padding;
    private int inset = 3;
    
    public PagerView(String msg, TextRenderer f, int width, int background, int border)
    {
        this(msg, f, width, background, background, border);
    }
    
    private PagerView(String msg, TextRenderer f, int width, int bgTop, int bgBottom, int border)
    {
        super(msg, f, width, 3);
        padding = 3;
        colorTop = bgTop;
        colorBottom = bgBottom;
        borderColor = border;
    }
    
    public final void drawAt(Graphics g, int x, int y)
    {
        x += anchorOffsetX; y += anchorOffsetY;
        LabelRow row = rows[selected];
        int size = row.count;
        int w = width;
        int h = height + padding;
        int step = 1048576 / h;
        int progress = 0;
        for (int i = 0; i < h; i++)
        {
            int c = progress >> 10;
            int c2 = 1024;
            g.setColor(Util.blend(colorTop, colorBottom, c, c2));
            g.drawLine(x, y + i, (x + w) - 1, y + i);
            progress += step;
        }
        g.setColor(borderColor);
        g.drawRect(x, y, w, h);
        for (int j = 0; j < size; j++)
        {
            // Each label is also shifted by its centering offset and the 3-pixel inset.
            int k = j * rowHeight;
            // Text starts padding pixels below the top.
            font.drawString(g, row.labels[j].text, x + row.labels[j].offset + inset, y + k + padding);
        }
    }
    
    public final boolean selectRow(int i)
    {
        // Past the last page, the shown page stays as it is and true tells Pager.advance it is
        // done.
        if (i >= rowCount) 
            return true;
        selected = i; 
        height = rows[selected].count * rowHeight; 
        // The anchor is applied again after the height change.
        this.setAnchor(anchor);
        return false;
    }
}

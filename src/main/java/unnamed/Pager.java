/*
 * A sprite that pages through a message. TextWrapper splits the message into rows, with '|' and
 * '^' passed as its two marker characters. Height starts at the tallest page. advance moves to the
 * next page on a key press once behaviorDone is set, and subclasses do the page switch in
 * selectRow.
 */
package unnamed;

public abstract class Pager extends Sprite
{
    private boolean done;
    TextRenderer font;
    LabelRow[] rows;
    int selected;
    private int maxHeight = 0;
    int rowCount;
    int rowHeight;
    
    public Pager(String msg, TextRenderer f, int width, int y)
    {
        super();
        this.width = width;
        font = f;
		char a = '|';
		char b = '^';
        // Wraps 6 pixels narrower than the sprite to leave room for horizontal padding.
        rows = TextWrapper.wrap(msg, a, b, f, width - 6);
        rowCount = rows.length;
        rowHeight = font.getHeight();
        for (int i = 0; i < rowCount; i++)
            maxHeight = Math.max(maxHeight, rows[i].count * rowHeight);
        height = maxHeight;
        done = false;
    }
    
    public final void onReset()
    {
        for (int i = 0; i < rows.length; i++)
        {
            rows[i].onReset(); rows[i] = null;
        }
    }
    
    public final void setMaxHeight(int h)
    {
        maxHeight = h;
    }
    
    public final boolean isDone()
    {
        return done;
    }
    
    public abstract boolean selectRow(int i);
    
    public final boolean advance(int i)
    {
        if (game.hasPressedKeys() && !done && behaviorDone)
        {
            done = selectRow(selected + 1);
            // Clears key state so one press turns only one page.
            game.resetKeyCounts(); game.resetInput();
        }
        return done;
    }
}

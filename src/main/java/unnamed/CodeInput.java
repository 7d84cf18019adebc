/*
 * A fixed-length code entry field. Each slot holds an index into the alphabet "-A-Za-z0-9", and
 * index 0 shows as '-'. advance reads input flags on the shared game object: vertical moves the
 * cursor with wraparound, horizontal cycles the current slot, star clears every slot, and select
 * ends entry and sends the text to the listener. drawAt centers each character in a 13-pixel cell
 * and marks the cursor slot with the highlight font and an underscore. The constructor leaves the
 * field finished, so setText or start must run before advance does anything.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class CodeInput extends Sprite
{
    private TextRenderer font;
    private TextRenderer highlightFont;
    private ResultListener listener;
    private int id;
    private int length;
    private int chars[];
    private int cursor;
    private int offset;
    private int CHAR_WIDTH = 13;
    private boolean finished;
    
    public CodeInput(TextRenderer highlight, TextRenderer font, int length, int callback)
    {
        super();
        id = callback;
        listener = null;
        this.length = length;
        this.font = font;
        highlightFont = highlight;
        chars = new int[length];
        finished = true;
        cursor = 0;
        height = font.getHeight();
        width = length * CHAR_WIDTH;
        // Left offset that centers the underscore cursor in its cell.
        offset = (CHAR_WIDTH - font.charWidth('_')) / 2;
    }
    
    public final void setText(String str)
    {
        for (int i = 0; i < length; i++)
            chars[i] = 0;
        finished = false;
        cursor = 0;
        if (str != null)
        {
            // Each character becomes its position in the alphabet. Characters beyond the field
            // length are dropped.
            for (int i = 0; i < str.length(); i++)
                if (i < length)
                    chars[i] = "-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".indexOf(str.charAt(i));
            
        }
    }
    
    /**
     * Readies the input: every slot back to '-', the cursor on the first one, not finished.
     */
    public final void start()
    {
        setText(null);
    }
    
    public void drawAt(Graphics g, int x, int y)
    {
		String chars = "-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		x+=anchorOffsetX;
		y+=anchorOffsetY;
        int curX = x;
        for(int i = 0; i < length; i++)
        {
            char temp = chars.charAt(this.chars[i]);
            // Per-character offset that centers glyphs of differing width.
            int pos = (CHAR_WIDTH - font.charWidth(temp)) / 2;
            if (i == cursor)
            {
                highlightFont.drawChar(g, '_', curX + offset, y);
                highlightFont.drawChar(g, temp, curX + pos, y);
            }else font.drawChar(g, temp, curX + pos, y);
            curX += CHAR_WIDTH;
        }
    }
    
    public final void setListener(ResultListener r)
    {
        listener = r;
    }
    
    public final boolean advance(int delta)
    {
        if (finished)
            return true;
        // While the star key is held, every call clears all slots and sends the cursor home.
        if (game.starHeld)
        {
            cursor = 0;
            for (int j = 0; j < length; j++)
                chars[j] = 0;
        }
        switch(game.dirY)
        {
            
            case -1: 
                cursor--;
                if (cursor < 0)
                    cursor = length - 1;
                // The flag is consumed so one press moves one step.
                game.dirY = 0;
                break;
            case 1: 
                cursor++;
                if (cursor >= length)
                    cursor = 0;
                game.dirY = 0;
                break;
        }
        
        switch(game.dirX)
        {
            
            case -1: 
                chars[cursor]++;
                // The alphabet has 63 entries, indices 0 to 62. '9' at 62 steps on to '-' at 0,
                // and the other direction wraps from 0 to 62.
                if (chars[cursor] >= 63)
                    chars[cursor] = 0;
                game.dirX = 0;
                break;
            case 1: 
                chars[cursor]--;
                if (chars[cursor] < 0)
                    chars[cursor] = 63 - 1;
                game.dirX = 0;
                break;
        }
        if (game.selectHeld)
        {
            game.selectHeld = false;
            finished = true;
            if (listener != null)
            { 
                char charsArr[] = new char[length];
                for (int j = 0; j < length; j++)
                    charsArr[j] = "-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(chars[j]);
                String temp = new String(charsArr);
                // Dashes become spaces and trim removes outer ones. "AB--C---" is reported as "AB
                // C", keeping the inner gap.
                temp = temp.replace('-', ' ');
                temp = temp.trim();
                listener.onResult(id, temp);
            }
        }
        // Stays true after select until setText or start resets the field.
        return finished;
    }
}

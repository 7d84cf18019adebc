/*
 * Holds one line of text and the offset that centers it.
 */
package unnamed;

public final class Label
{
    public String text;
    public int offset;
        
    Label(String str, int length, int width, int maxWidth)
    {
        text = str;
        offset = (maxWidth-width) >> 1;
    }
}

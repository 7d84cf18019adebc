/*
 * Holds the labels of one page of wrapped text, copied from a Vector, with count equal to the
 * array length.
 */
package unnamed;

import java.util.Vector;

import jbase.core.GameContext;

public final class LabelRow extends GameContext
{
    public Label[] labels;
    public int	count;
    
    public LabelRow(Vector labels)
    {
        this.labels = new Label[labels.size()];
        labels.copyInto(this.labels);
        count = this.labels.length;
    }
    
    public final void onReset()
    {
        for (int i = 0; i < labels.length; i++)
        {
            // Drops each text and label reference so they can be reclaimed.
            labels[i].text = null; labels[i] = null;
        }
    }
}

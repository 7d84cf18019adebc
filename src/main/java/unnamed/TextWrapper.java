/*
 * Word-wraps a string into rows of Labels for a TextRenderer. The shared Tokenizer yields words,
 * and the loop joins them with single spaces until the next word would reach availableWidth, then
 * closes the current label. Each separator closes a label as a line break. A quote closes the
 * current row and starts a new one, which lets callers split text into sections. All calls share
 * one static Tokenizer, so they must not run at the same time.
 */
package unnamed;

import java.util.Vector;

public final class TextWrapper {
    private static Tokenizer tokenizer;

    static {
        TextWrapper.tokenizer = new Tokenizer();
    }

    public static LabelRow[] wrap(final String source, final char separator, final char quote, final TextRenderer textRenderer, final int availableWidth) {
        Tokenizer tokenizer = TextWrapper.tokenizer;
        tokenizer.separator = separator;
        tokenizer.quote = quote;
        tokenizer.done = false;
        tokenizer.source = source;
        tokenizer.begin = 0;
        tokenizer.pos = 0;
        tokenizer.end = tokenizer.source.length();
        int lineWidth = 0;
        String token = "";
        String nextToken = tokenizer.nextToken();
        String spaceToken = null;
        Vector<Label> finishedLabels = new Vector<>();
        Vector<LabelRow> finishedRows = new Vector<>();
        while (nextToken != null) {
            // One label is closed per separator hit, so two separators in a row leave an empty
            // label, which makes a blank line.
            for (int j = 0; j < tokenizer.separatorHits; ++j) {
                addSegment(finishedLabels, token, textRenderer, availableWidth);
                token = "";
            }
            if (tokenizer.quoteHits > 0) {
                addSegment(finishedLabels, token, textRenderer, availableWidth);
                finishedRows.addElement(new LabelRow(finishedLabels));
                finishedLabels.removeAllElements();
                token = "";
            }
            lineWidth = textRenderer.stringWidth(token);
            spaceToken = nextToken;
            if (lineWidth != 0) {
                nextToken = new StringBuffer(" ").append(nextToken).toString();
            }
            final int wordWidth = textRenderer.stringWidth(nextToken);
            if (lineWidth + wordWidth >= availableWidth) {
                addSegment(finishedLabels, token, textRenderer, availableWidth);
                token = spaceToken;
            }
            else {
                token = new StringBuffer(String.valueOf(token)).append(nextToken).toString();
            }
            nextToken = tokenizer.nextToken();
            // A final word that began an empty line is added here, because the check after the
            // loop skips it when lineWidth is 0.
            if (nextToken == null && wordWidth != 0 && lineWidth == 0) {
                addSegment(finishedLabels, spaceToken, textRenderer, availableWidth);
            }
        }
        if (lineWidth != 0) {
            addSegment(finishedLabels, token, textRenderer, availableWidth);
        }
        // The last row is always added, even when it holds no labels.
        finishedRows.addElement(new LabelRow(finishedLabels));
        final LabelRow[] array = new LabelRow[finishedRows.size()];
        finishedRows.copyInto(array);
        return array;
    }

    private static void addSegment(final Vector<Label> labels, final String text, final TextRenderer textRenderer, final int maxWidth) {
        labels.addElement(new Label(text, text.length(), textRenderer.stringWidth(text), maxWidth));
    }
}

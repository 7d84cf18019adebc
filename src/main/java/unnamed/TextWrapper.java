package unnamed;

import java.util.Vector;

public final class TextWrapper {
    /**
     * One shared tokenizer holds the scan state, so calls must not overlap.
     */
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
        int i = 0;
        String token = "";
        String nextToken = tokenizer.nextToken();
        String spaceToken = null;
        Vector<Label> finishedLabels = new Vector<>();
        Vector<LabelRow> finishedRows = new Vector<>();
        while (nextToken != null) {
            // Each separator ends the current line, so repeated separators give empty lines.
            for (int j = 0; j < tokenizer.separatorHits; ++j) {
                addSegment(finishedLabels, token, textRenderer, availableWidth);
                token = "";
            }
            // A quote closes the current row, and what follows starts a new LabelRow.
            if (tokenizer.quoteHits > 0) {
                addSegment(finishedLabels, token, textRenderer, availableWidth);
                finishedRows.addElement(new LabelRow(finishedLabels));
                finishedLabels.removeAllElements();
                token = "";
            }
            i = textRenderer.stringWidth(token);
            spaceToken = nextToken;
            if (i != 0) {
                nextToken = new StringBuffer(" ").append(nextToken).toString();
            }
            final int n2 = textRenderer.stringWidth(nextToken);
            // Wraps when the width would reach the limit. A 70-pixel line plus a 30-pixel word at
            // width 100 wraps.
            if (i + n2 >= availableWidth) {
                addSegment(finishedLabels, token, textRenderer, availableWidth);
                token = spaceToken;
            }
            else {
                token = new StringBuffer(String.valueOf(token)).append(nextToken).toString();
            }
            nextToken = tokenizer.nextToken();
            // If the last word began an empty line, the flush after the loop is skipped, so the
            // word is added here.
            if (nextToken == null && n2 != 0 && i == 0) {
                addSegment(finishedLabels, spaceToken, textRenderer, availableWidth);
            }
        }
        if (i != 0) {
            addSegment(finishedLabels, token, textRenderer, availableWidth);
        }
        // The last row is always added, even when empty, so there is one more row than there are
        // quotes.
        finishedRows.addElement(new LabelRow(finishedLabels));
        final LabelRow[] array = new LabelRow[finishedRows.size()];
        finishedRows.copyInto(array);
        return array;
    }

    private static void addSegment(final Vector<Label> v, final String s, final TextRenderer textRenderer, final int n) {
        v.addElement(new Label(s, s.length(), textRenderer.stringWidth(s), n));
    }
}

/*
 * Splits source into words. A word character has a code of 32 or above, is not a space, and is
 * neither the separator nor the quote character. nextToken skips other characters, returns the
 * next run of word characters, and counts separators and quotes it passes over. The constructor
 * builds only the character table; source, positions, separator and quote are fields with no
 * setter. After the end is reached, done stays set and every call returns null.
 */
package unnamed;

public final class Tokenizer
{
    private boolean[]	wordChars;
    String		source;
    char		separator;
    char		quote;
    int			separatorHits;
    int			quoteHits;
    int			pos;
	int begin;
    int end;
	boolean		done;
    
    public Tokenizer()
    {
        wordChars = new boolean[256];
        for (int i = 0; i < 256; i++)
            wordChars[i] = (i >= 32);
        wordChars[32] = false;
    }
    
    public final String nextToken()
    {
        if (done || pos >= end)
            return null;
        separatorHits = quoteHits = 0;
        do
        {
            if (isWordChar(source.charAt(pos)))
            {
                // hits counted while scanning the word itself are discarded
                int i = separatorHits;
                int j = quoteHits;
                // At the end the condition holds without reading a character. The increment then
                // passes end, so done is set, pos is stepped back to end and the last word runs up
                // to end.
                while (pos >= end || isWordChar(source.charAt(pos)))
                {
                    if (++pos <= end)
                        continue;
                    done = true;
                    pos--;
                    break;
                }
                separatorHits = i;
                quoteHits = j;
                return source.substring(begin, pos);
            }
            pos++;
            // begin moves only here, while skipping, so the substring starts at the word's first
            // character.
            begin = pos;
        }
        while (pos < end);
        done = true;
        return null;
    }
    
    /**
     * Besides sorting the character, this counts every separator or quote it is asked about, and
     * nextToken relies on that count.
     */
    private boolean isWordChar(char c)
    {
        boolean flag = wordChars[c];
        if (c == separator)
        {
            flag = false;
            separatorHits++;
        }
        if (c == quote)
        {
            flag = false;
            quoteHits++;
        }
        return flag;
    }
}

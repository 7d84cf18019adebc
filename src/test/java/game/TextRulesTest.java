package game;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LabelRow;
import unnamed.TextRenderer;
import unnamed.TextScreen;
import unnamed.TextWrapper;

/** TextWrapper and its Tokenizer: separators, page marks and the wrapping width. */
public class TextRulesTest
{
	static TextRenderer font;
	/** the y of each character drawn */
	static Vector<Integer> drawn = new Vector<Integer>();

	@BeforeClass
	public static void game() throws Exception
	{
		Emulator.start();
		Emulator.pauseLoop();
		// every character 5 px wide
		font = new TextRenderer()
		{
			public int charWidth(char c)
			{
				return 5;
			}

			public void drawChar(Graphics g, char c, int x, int y)
			{
				drawn.addElement(y);
			}

			public int getHeight()
			{
				return 10;
			}
		};
	}

	static String lines(LabelRow row)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < row.count; i++)
			sb.append(i == 0 ? "" : "/").append(row.labels[i].text);
		return sb.toString();
	}

	@Test
	public void separatorsEndLinesAndPageMarksEndRows()
	{
		LabelRow[] rows = TextWrapper.wrap("Me: hi|there^You:||bye", '|', '^', font, 200);
		assertEquals(2, rows.length);
		assertEquals("Me: hi/there", lines(rows[0]));
		// repeated separators give an empty line
		assertEquals("You://bye", lines(rows[1]));
	}

	@Test
	public void wordsWrapBeforeTheWidthIsReached()
	{
		// "aa bb" is 25 px; with " cc" it would reach 40
		LabelRow row = TextWrapper.wrap("aa bb cc", '\n', '^', font, 30)[0];
		assertEquals("aa bb/cc", lines(row));
		assertEquals("centred in the width", (30 - 25) >> 1, row.labels[0].offset);
		assertEquals("aa/bb/cc", lines(TextWrapper.wrap("aa bb cc", '\n', '^', font, 25)[0]));
	}

	@Test
	public void headerAndBodyAsTextScreenReadsThem()
	{
		LabelRow[] pages = TextWrapper.wrap("Help^one\ntwo", '\n', '^', font, 100);
		assertEquals("Help", pages[0].labels[0].text);
		assertEquals("one/two", lines(pages[1]));
	}

	@Test
	public void theCallersPageMarkAndAnEmptyText()
	{
		LabelRow[] rows = TextWrapper.wrap("a^b~c", '\n', '~', font, 200);
		assertEquals(2, rows.length);
		assertEquals("a^b", lines(rows[0]));
		assertEquals(1, TextWrapper.wrap("", '\n', '^', font, 200).length);
	}

	@Test
	public void shortTextIsDrawnCentredInItsView()
	{
		TextScreen screen = new TextScreen("Help^one", font, null);
		screen.load();
		drawn.removeAllElements();
		screen.render(Image.createImage(176, 220).getGraphics());
		// the view is 210 high below the 10 px header; one 10 px line sits 100 px down in it
		assertEquals("Help".length() + "one".length(), drawn.size());
		assertEquals(10 + 100, (int) drawn.lastElement());
	}
}

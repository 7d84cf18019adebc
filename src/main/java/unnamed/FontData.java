/*
 * Loads a bitmap font resource. The layout is first and last character codes, cell size and bytes
 * per glyph, then a 12-byte name that is skipped, then one width byte per glyph, then the packed
 * glyph bits. On an IOException the trace is printed and the fields read so far are kept.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FontData
{
	public int firstChar;
	public int lastChar;
	public int count;
	public int cellSize;
	public int bytesPerGlyph;
	public int center;
	public byte[] widths;
	public byte bitmap[];

	public FontData(String filename)
	{
		try
		{

			InputStream inputStream = getClass().getResourceAsStream(new StringBuffer("/").append(filename).toString());
			DataInputStream stream = new DataInputStream(inputStream);
			byte name[] = new byte[13];
			firstChar = stream.readUnsignedByte();
			lastChar = stream.readUnsignedByte();
			// Inclusive range: codes 32 to 126 give 95 glyphs.
			count = (lastChar - firstChar) + 1;
			cellSize = stream.readUnsignedByte();
			bytesPerGlyph = stream.readUnsignedByte();
			stream.readFully(name, 0, 12);
			widths = new byte[count];
			stream.readFully(widths, 0, widths.length);
			bitmap = new byte[count * bytesPerGlyph];
			stream.readFully(bitmap, 0, bitmap.length);
			stream.close();
		} catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		}
		// Half the cell size. BitmapFont uses it as the advance for characters outside the range.
		center = cellSize >> 1;
	}
}

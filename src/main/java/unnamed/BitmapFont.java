/*
 * Draws characters from a bitmap font read by FontData and builds an image for each glyph the
 * first time it is drawn. FontData objects sit in a static Hashtable keyed by resource name, so
 * every BitmapFont made from the same file shares one copy of the data. drawChar unpacks the
 * glyph's bits into ARGB pixels in the current color and crops them to the box around the set
 * pixels. It then keeps the image and its crop origin for later calls. setColor drops all cached
 * images when the color changes, so they are rebuilt in the new color.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont extends TextRenderer
{
	private FontData glyphs;
	/**
	 * One slot per glyph; null means the glyph has not been built yet, or was dropped by setColor.
	 */
	private Image images[];
	/**
	 * Crop origin inside the glyph cell, added when drawing so the cropped image stays where the
	 * full cell would have put it.
	 */
	private int offsetX[];
	private int offsetY[];
	private boolean dirty;
	private int memoryUsed;
	private static Hashtable cache = null;

	public BitmapFont(String name)
	{
		dirty = false;
		if (cache == null)
		{
			cache = new Hashtable();
		}
		glyphs = (FontData) cache.get(name);
		if (glyphs == null)
		{
			glyphs = new FontData(name);
			cache.put(name, glyphs);
		}
		images = new Image[glyphs.count];
		offsetY = new int[glyphs.count];
		offsetX = new int[glyphs.count];
	}

	private boolean inRange(char c)
	{
		if (c < glyphs.firstChar || c > glyphs.lastChar)
			return false;
		else
			return true;
	}

	public final int charWidth(char c)
	{
		// Characters outside the font get half the cell size as their advance. Glyphs in the font
		// advance by their width plus one pixel of spacing.
		int offset = c - glyphs.firstChar;
		if (!inRange(c))
			return glyphs.center;
		else
			return glyphs.widths[offset] + 1;
	}

	public final void drawChar(Graphics graphics, char c, int x, int y)
	{
		if (!inRange(c))
			return;
		int offset = c - glyphs.firstChar;
		if (images[offset] == null)
		{
			int newWidth = glyphs.widths[offset];
			int newHeight = glyphs.cellSize;
			int imgData[] = new int[newWidth * newHeight];
			// Counts four bytes per ARGB pixel.
			memoryUsed += (newWidth * newHeight) << 2;
			// Multiplication binds before the shift, so this is the glyph's first bit. With 8
			// bytes per glyph, glyph 2 starts at bit 128.
			int bitOffset = offset * glyphs.bytesPerGlyph << 3;
			for (int drawY = 0; drawY < glyphs.cellSize; drawY++)
			{
				// Each row is stored as cellSize bits, but only the first newWidth are kept. With
				// cell 8 and width 5, bits 5 to 7 are read and skipped.
				for (int drawX = 0; drawX < glyphs.cellSize; drawX++)
				{
					int byteOffset = bitOffset / 8;
					// Bits are read most significant first: bit 0 of a byte tests mask 0x80.
					int value = glyphs.bitmap[byteOffset] & 1 << 7 - bitOffset % 8;
					if (drawX < newWidth)
					{
						int index = drawX + drawY * newWidth;
						if (value > 0)
							imgData[index] = color;
						else
							imgData[index] = 0x00FF00FF;
					}
					bitOffset++;
				}

			}

			// bounding box of the set pixels
			int minX = newWidth;
			int maxX = 0;
			int minY = newHeight;
			int maxY = 0;
			for (int px = 0; px < newHeight; px++)
			{
				for (int py = 0; py < newWidth; py++)
				{
					int pixIndex = py + px * newWidth;
					int index = imgData[pixIndex];
					// An opaque color has its top bit set, so set pixels are negative ints. The
					// unset fill 0x00FF00FF is positive.
					if (index <= 0)
					{
						if (py < minX)
							minX = py;
						if (py > maxX)
							maxX = py;
						if (px > maxY)
							maxY = px;
						if (px < minY)
							minY = px;
					}
				}

			}
			// A glyph with no set pixels keeps one transparent pixel, so the image is never empty.
			if (maxX < minX)
				minX = maxX = minY = maxY = 0;
			int chopMinY = minY;
			int chopMinX = minX;
			int chopMaxX = maxX;
			int chopMaxY = maxY;
			int chopWidth = chopMaxX - chopMinX + 1;
			int chopHeight = chopMaxY - chopMinY + 1;
			// The copy works in place because no target index lies past its source index.
			for (int px = 0; px < chopHeight; px++)
			{
				for (int py = 0; py < chopWidth; py++)
					imgData[py + px * chopWidth] = imgData[chopMinX + py + (chopMinY + px) * newWidth];

			}

			newWidth = chopWidth;
			newHeight = chopHeight;
			offsetY[offset] = chopMinY;
			offsetX[offset] = chopMinX;
			images[offset] = Image.createRGBImage(imgData, newWidth, newHeight, true);
		}
			Image image = images[offset];
			int id = c - glyphs.firstChar;
			graphics.drawImage(image, x + offsetX[id], y + offsetY[id], Graphics.TOP | Graphics.LEFT);
	}

	public final int getHeight()
	{
		// The line height given to callers is the header's bytes-per-glyph value, not cellSize.
		return glyphs.bytesPerGlyph;
	}

	public final void setColor(int newColor)
	{
		// Cached images hold the old color baked in, so a real change must throw them all away.
		if (newColor != color)
		{
			color = newColor;
			for (int i = 0; i < glyphs.count; i++)
				images[i] = null;
			System.gc();
		}
	}

}

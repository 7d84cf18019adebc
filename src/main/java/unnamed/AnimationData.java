/*
 * Loads a sprite sheet image and a binary table of its frame cells for packed animations to draw
 * from. The table holds a little-endian column count and row count, then three ints per cell in
 * row-major order: source x in the image, destination x offset and width. Every cell uses the full
 * image height. When flipped, the source positions are rebuilt from the image's right edge and the
 * destination offsets are mirrored.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import jbase.core.GameContext;

public final class AnimationData extends GameContext {
	public Image image;
	/**
	 * All three tables share one index, cell = row * columns + column.
	 */
	public int[] sourceX;
	public int[] widths;
	public int[] offsetX;
	public int frameHeight;
	public int columns;
	public int rows;
	
	public AnimationData(final String imagePath, final String dataPath, final boolean flipped) {
		this(Util.loadImageMirrored(imagePath, false), dataPath, flipped);
	}
	
	private AnimationData(final Image image, final String dataPath, final boolean flipped) {
		this.image = image;
		this.frameHeight = image.getHeight();
		try {
			final DataInputStream resource = new DataInputStream(Util.getResource(dataPath));
			final byte[] array = new byte[4];
			resource.readFully(array, 0, 4);
			this.columns = readInt(array);
			resource.readFully(array, 0, 4);
			this.rows = readInt(array);
			// A row or column count of zero gives empty tables, and no cell data is read.
			final int cellCount = this.rows * this.columns;
			this.offsetX = new int[cellCount];
			this.widths = new int[cellCount];
			this.sourceX = new int[cellCount];
			for (int i = 0; i < this.rows; ++i) {
				for (int j = 0; j < this.columns; ++j) {
					final int cell = this.columns * i + j;
					resource.readFully(array, 0, 4);
					this.sourceX[cell] = readInt(array);
					resource.readFully(array, 0, 4);
					this.offsetX[cell] = readInt(array);
					resource.readFully(array, 0, 4);
					this.widths[cell] = readInt(array);
				}
			}
			if (flipped) {
				int width = image.getWidth();
				for (int k = 0; k < cellCount; ++k) {
					final int opposite = cellCount - k - 1;
					final int swappedWidth = this.widths[opposite];
					this.widths[opposite] = this.widths[k];
					this.widths[k] = swappedWidth;
					final int swappedOffset = this.offsetX[opposite];
					this.offsetX[opposite] = this.offsetX[k];
					this.offsetX[k] = swappedOffset;
				}
				// Source positions are laid out leftward from the image's right edge. With image
				// width 100 and widths 30 and 20, sourceX becomes 70 and then 50. Each offset
				// becomes 66 minus the old offset minus the width, so offset 10 with width 30
				// becomes 26.
				for (int l = 0; l < cellCount; ++l) {
					width -= this.widths[l];
					this.sourceX[l] = width;
					this.offsetX[l] = 66 - this.offsetX[l] - this.widths[l];
				}
				for (int cell = 0; cell < cellCount; ++cell) {
					System.out.println("srcx = " + this.sourceX[cell] + "  dstx = " + this.offsetX[cell] + "  width = " + this.widths[cell]);
				}
			}
			resource.close();
		}
		catch (Exception ex) {
			System.out.println("PalmsoftAnimationData ERROR!");
			// A failed read becomes a RuntimeException instead of null or partial tables.
			throw new RuntimeException("AnimationData error");
		}
	}
	
	// little-endian 32-bit integer
	private static int readInt(final byte[] flipped) {
		// Bytes 0x10, 0, 0, 0 give 16. Masking each byte with 0xFF stops sign extension for byte
		// values above 127.
		return (flipped[3] & 0xFF) << 24 | (flipped[2] & 0xFF) << 16 | (flipped[1] & 0xFF) << 8 | (flipped[0] & 0xFF);
	}
}

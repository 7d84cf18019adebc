package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import jbase.core.GameContext;

/**
 * The data file holds columns and rows, then three little-endian ints per cell: sourceX, offsetX
 * and width.
 */
public final class AnimationData extends GameContext {
	public Image image;
	public int[] sourceX;
	public int[] widths;
	public int[] offsetX;
	public int frameHeight;
	public int columns;
	public int rows;
	
	public AnimationData(final String imagePath, final String dataPath, final boolean b) {
		this(Util.loadImageCompact(imagePath, false), dataPath, b);
	}
	
	private AnimationData(final Image image, final String dataPath, final boolean b) {
		this.image = image;
		// Frames sit side by side, each as tall as the whole image.
		this.frameHeight = image.getHeight();
		try {
			final DataInputStream resource = new DataInputStream(Util.getResource(dataPath));
			final byte[] array = new byte[4];
			resource.readFully(array, 0, 4);
			this.columns = readInt(array);
			resource.readFully(array, 0, 4);
			this.rows = readInt(array);
			final int n = this.rows * this.columns;
			this.offsetX = new int[n];
			this.widths = new int[n];
			this.sourceX = new int[n];
			for (int i = 0; i < this.rows; ++i) {
				for (int j = 0; j < this.columns; ++j) {
					// Cells are stored row by row, and PackedAnimation looks them up with the same
					// index.
					final int n2 = this.columns * i + j;
					resource.readFully(array, 0, 4);
					this.sourceX[n2] = readInt(array);
					resource.readFully(array, 0, 4);
					this.offsetX[n2] = readInt(array);
					resource.readFully(array, 0, 4);
					this.widths[n2] = readInt(array);
				}
			}
			if (b) {
				int width = image.getWidth();
				for (int k = 0; k < n; ++k) {
					final int n3 = n - k - 1;
					final int n4 = this.widths[n3];
					this.widths[n3] = this.widths[k];
					this.widths[k] = n4;
					final int n5 = this.offsetX[n3];
					this.offsetX[n3] = this.offsetX[k];
					this.offsetX[k] = n5;
				}
				for (int l = 0; l < n; ++l) {
					width -= this.widths[l];
					this.sourceX[l] = width;
					this.offsetX[l] = 66 - this.offsetX[l] - this.widths[l];
				}
				for (int n6 = 0; n6 < n; ++n6) {
					System.out.println("srcx = " + this.sourceX[n6] + "  dstx = " + this.offsetX[n6] + "  width = " + this.widths[n6]);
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
	private static int readInt(final byte[] b) {
		// Masking with 0xFF stops sign extension. The bytes {1, 2, 0, 0} give 0x0201 = 513.
		return (b[3] & 0xFF) << 24 | (b[2] & 0xFF) << 16 | (b[1] & 0xFF) << 8 | (b[0] & 0xFF);
	}
}

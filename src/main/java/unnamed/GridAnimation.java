/*
 * Plays a frame animation from a sprite sheet cut into equal cells. Each frame is a (column, row)
 * Point in the frames list, and buildGrid fills that list with every cell in row-major order.
 * drawAt shifts the whole sheet so the current cell lands at the draw position and bounds the draw
 * to that cell. advance, called through Sprite.tick, moves frameIndex forward by the time passed
 * in frameDelay units. It either wraps when looping or stops on the last frame and sets finished.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GridAnimation extends Sprite {
    public Vector frames;
    public int frameIndex;
    public int frameDelay;
    private boolean finished;
    /**
     * Time not yet spent on frame steps, carried over between advance calls.
     */
    private int elapsed;
    private int loopStart;
    private boolean looping;
    /**
     * Kept equal to frames.size() by addFrame and clearFrames.
     */
    private int totalFrames;

    public int columns;
    public int rows;

    public GridAnimation() {
        this.frameDelay = 0;
        this.frameIndex = 0;
        this.finished = false;
        this.elapsed = 0;
        this.loopStart = 0;
        this.frames = new Vector();
        this.columns = 0;
        this.rows = 0;
    }

    // the frame size is fixed at 90x40; the size arguments are not used
    public GridAnimation(final String imagePath, final int frameWidth, final int frameHeight) {
        this.frameDelay = 0;
        this.frameIndex = 0;
        this.finished = false;
        this.elapsed = 0;
        this.loopStart = 0;
        this.frames = new Vector();
        this.columns = 0;
        this.rows = 0;
        this.init(Util.loadImage(imagePath), 0, false, 90, 40);
    }

    private final void init(final Image image, final int totalFrames, final boolean looping, final int width, final int height) {
        this.image = image;
        this.totalFrames = totalFrames;
        this.looping = looping;
        this.width = width;
        this.height = height;
        // Integer division drops leftover pixels at the right and bottom. A 200x100 sheet with
        // 90x40 cells gives 2 columns and 2 rows.
        this.columns = this.image.getWidth() / width;
        this.rows = this.image.getHeight() / height;
        this.buildGrid();
    }

    public final void onReset() {
        super.onReset();
        this.frames.removeAllElements();
        // After this, addFrame, buildGrid and drawAt need a new list before they can be used.
        this.frames = null;
    }

    public final void addFrame(final int column, final int row) {
        this.frames.addElement(new Point(column, row));
        this.totalFrames = this.frames.size();
    }

    public final void clearFrames() {
        this.totalFrames = 0;
        this.frames.removeAllElements();
    }

    public final void buildGrid() {
        this.clearFrames();
        for (int i = 0; i < this.rows; ++i) {
            for (int j = 0; j < this.columns; ++j) {
                this.addFrame(j, i);
            }
        }
    }

    public final void draw(final Graphics graphics) {
        this.drawAt(graphics, this.fixedX / game.scaleFactor, this.fixedY / game.scaleFactor);
    }

    public void drawAt(final Graphics graphics, final int x, final int y) {
        final int left = x + this.anchorOffsetX;
        final int top = y + this.anchorOffsetY;
        // frameIndex must lie in 0..totalFrames-1.
        final Point point = (Point) this.frames.elementAt(this.frameIndex);
        this.renderOffsetX = point.x * this.width;
        this.renderOffsetY = point.y * this.height;
        // Drawing the whole sheet shifted by the cell's pixel position puts that cell at (left,
        // top). With 90x40 cells, cell (1,2) draws the sheet 90 pixels left and 80 up. The clip
        // pushed around it bounds the draw to the cell rectangle.
        game.pushClip(graphics, left, top, this.width, this.height);
        graphics.drawImage(this.image, left - this.renderOffsetX, top - this.renderOffsetY, Graphics.TOP | Graphics.LEFT);
        game.popClip(graphics);
    }

    public final void reset() {
        this.finished = false;
        this.frameIndex = 0;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void loop(final int frame) {
        if (this.totalFrames <= 0) {
            return;
        }
        this.looping = true;
        this.loopStart = 0;
    }

    /**
     * With frameDelay 100, elapsed 0 and delta 250, the loop runs twice, leaves 50 and steps two
     * frames. Because the test is strict, elapsed equal to frameDelay does not step yet. A
     * frameDelay of zero or less never changes the frame. Returns the finished flag.
     */
    public final boolean advance(final int delta) {
        this.elapsed += delta;
        if (this.frameDelay > 0) {
            int i = 0;
            while (this.elapsed > this.frameDelay) {
                ++i;
                this.elapsed -= this.frameDelay;
            }
            int frameIndex = this.frameIndex + i;
            if (frameIndex >= this.totalFrames) {
                if (this.looping) {
                    // With 6 frames, index 7 and loopStart 0, the index wraps to 1.
                    frameIndex = frameIndex % this.totalFrames + this.loopStart;
                }
                else {
                    frameIndex = this.totalFrames - 1;
                    this.finished = true;
                }
            }
            this.frameIndex = frameIndex;
        }
        return this.finished;
    }
	
}

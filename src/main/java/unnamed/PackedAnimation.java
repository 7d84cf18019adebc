/*
 * GridAnimation for sheets whose cells have their own width and source position, taken from an
 * AnimationData table. buildGrid lists every cell as a frame. drawAt bounds the draw to the
 * frame's width at its destination offset, and shifts the sheet so the cell's source x lines up
 * there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PackedAnimation extends GridAnimation {
    private int[] sourceX;
    private int[] frameWidths;
    private int[] frameOffsets;
    private int frameHeight;

    // takes the image and frame layout of a packed sprite sheet
    public PackedAnimation(final AnimationData animationData) {
       image = animationData.image;
       sourceX = animationData.sourceX;
       frameOffsets = animationData.offsetX;
       frameWidths = animationData.widths;
       rows = animationData.rows;
       columns = animationData.columns;
       frameHeight = animationData.frameHeight;
       buildGrid();
    }

    public final void drawAt(final Graphics graphics, final int x, final int y) {
        final int left = x + this.anchorOffsetX;
        final int top = y + this.anchorOffsetY;
        Point frameCoordinates = (Point) frames.elementAt(this.frameIndex);
        // Row-major index into the AnimationData tables. With 4 columns, Point (1,2) is cell 9.
        final int cell = frameCoordinates.x + frameCoordinates.y * this.columns;
        game.pushClip(graphics, left + this.frameOffsets[cell], top, this.frameWidths[cell], this.frameHeight);
        graphics.drawImage(this.image, left + this.frameOffsets[cell] - this.sourceX[cell], top, Graphics.TOP | Graphics.LEFT);
        game.popClip(graphics);
    }
}

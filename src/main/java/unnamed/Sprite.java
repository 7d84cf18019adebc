/*
 * Base drawable: an image with a fixed-point position, an anchor and an optional Mover behavior.
 * Positions are stored shifted left by game.scaleBits and divided by game.scaleFactor when drawn.
 * tick first updates the behavior and stores whether it is done in behaviorDone, then calls
 * advance, which subclasses override to animate. setAnchor turns anchor flags into pixel offsets,
 * which the grid-based subclasses add to the draw position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jbase.core.GameContext;

public class Sprite extends GameContext {
    public Image image;
    public int height;
    public int width;
    protected int anchor;
    /**
     * Fixed point: the pixel value shifted left by game.scaleBits.
     */
    public int fixedX;
    public int fixedY;
    public int anchorOffsetY;
    public int anchorOffsetX;
    protected int renderOffsetY;
    protected int renderOffsetX;
    public boolean behaviorDone;

    private Mover behavior;

    public Sprite() {
        this.behavior = null;
        this.setImage(null);
    }

    public Sprite(final String name) {
        this.behavior = null;
        this.setImage(Util.loadImage(name));
    }

    private void setImage(final Image image) {
        this.width = 0;
        this.height = 0;
        this.image = image;
        if (image != null) {
            this.width = image.getWidth();
            this.height = image.getHeight();
        }
        this.renderOffsetX = this.renderOffsetY = 0;
        // A new sprite draws from its top-left corner.
        this.anchor = Graphics.TOP | Graphics.LEFT;
        this.anchorOffsetY = 0;
        this.anchorOffsetX = 0;
        this.fixedY = 0;
        this.fixedX = 0;
        this.behaviorDone = true;
    }

    public final void centerOnScreen() {
        this.setPosition(screenWidth / 2, screenHeight / 2);
        // The sprite's centre sits at the screen centre.
        this.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * The behavior gets its own onReset before it is dropped.
     */
    public void onReset() {
        this.image = null;
        if (this.behavior != null) {
            this.behavior.onReset();
            this.behavior = null;
        }
        this.behavior = null;
    }

    public boolean advance(final int delta) {
        return false;
    }

    public final boolean tick(final int delta) {
        if (this.behavior != null) {
            this.behaviorDone = this.behavior.update(delta);
        }
        return this.advance(delta);
    }

    /**
     * Resets and drops any previous behavior, points the new one at this sprite and restarts it.
     * The mover must not be null.
     */
    public final void setBehavior(final Mover mover) {
        if (this.behavior != null) {
            this.behavior.onReset();
            this.behavior = null;
        }
        this.behavior = mover;
        this.behavior.target = this;
        this.resetBehavior();
    }

    public void draw(final Graphics graphics) {
        this.drawAt(graphics, this.fixedX / game.scaleFactor, this.fixedY / game.scaleFactor);
    }
	
	public void drawAt(final Graphics graphics, final int x, final int y) {
		graphics.drawImage(this.image, x, y, this.anchor);
	}
	
	public final void resetBehavior() {
		this.behavior.reset();
		this.behaviorDone = false;
		this.behavior.step(1);
	}
	
	/**
	 * Both offsets start at a large negative value, and that value stays when the flags name no
	 * horizontal or no vertical position. Right is checked before left, and left before centre. A
	 * width of 40 with HCENTER gives -20.
	 */
	public final void setAnchor(final int anchor) {
		this.anchor = anchor;
        this.anchorOffsetX = -2000000000;
        this.anchorOffsetY = -2000000000;
		if ((this.anchor & Graphics.RIGHT) > 0) {
			this.anchorOffsetX = -this.width;
		}
		else if ((this.anchor & Graphics.LEFT) > 0) {
			this.anchorOffsetX = 0;
		}
		else if ((this.anchor & Graphics.HCENTER) > 0) {
			this.anchorOffsetX = -(this.width / 2);
		}
		if ((this.anchor & Graphics.TOP) > 0) {
			this.anchorOffsetY = 0;
		}
		else if ((this.anchor & Graphics.BOTTOM) > 0) {
			this.anchorOffsetY = -this.height;
		}
		else if ((this.anchor & Graphics.VCENTER) > 0) {
			this.anchorOffsetY = -(this.height / 2);
		}
	}
	
	public final void setPosition(final int x, final int y) {
		// With scaleBits 8, x = 10 is stored as 2560. draw divides by game.scaleFactor to get
		// pixels back.
		this.fixedX = x << game.scaleBits;
		this.fixedY = y << game.scaleBits;
	}
}

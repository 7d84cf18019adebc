/*
 * Scrolling text screen. load wraps the text into a header and a body. render draws the header at
 * the top and the body lines in a clipped viewport shifted by scrollPos. update moves scrollPos
 * from the horizontal direction input. With a non-zero idle speed the text rises in from below,
 * and "Press any key" shows once it has passed; with idle speed zero it moves only under input and
 * is clamped. A select press, or any key after finishing, goes to nextScreen or back to the
 * previous scene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextScreen extends BaseScreen {
    private TextRenderer font = null;
    private LabelRow page;
    private BaseScreen nextScreen;
    private String header;
    private String text;
    private int pageIndex = 0;
    public int scrollState = -1; // 0 = at top, 1 = scrolling, 2 = at bottom
    private int scrollPos;       // fixed point, 10 fractional bits
    private int scrollSpeed;
    private boolean contentFits = false;
   private boolean finished = false;

    private int viewHeight;
    private int viewWidth;
    private int viewX;    // left of viewport
    private int viewY;    // top of viewport
    private int lineHeight;
    private int contentHeight;

    private int upSpeed;
    private int downSpeed;
    private int idleSpeed;

    public TextScreen(String text, TextRenderer font, BaseScreen nextScreen) {
        this(text, font);
        this.nextScreen = nextScreen;
    }

    /**
     * The viewport starts one line down, which leaves the top line for the header. Speeds are in
     * 1/1024 pixel per time unit because scrollPos has 10 fractional bits, so speed 25 over 41
     * units moves 1025 / 1024, or 1 pixel.
     */
    private TextScreen(String text, TextRenderer font) {
        this.font = font;
        this.viewX = 0;
        this.lineHeight = font.getHeight();
        this.viewY = lineHeight;
        this.viewWidth = screenWidth;
        this.viewHeight = screenHeight - this.viewY;
        this.idleSpeed = 25;
        this.upSpeed = 45;
        this.downSpeed = 10;
        this.text = text;
    }

    public void load() {
        scrollPos = 0;
        scrollState = 0;
        finished = false;
        // '\n' breaks lines and '^' starts a new row. The text needs at least one '^' after the
        // header so that pages[1] exists.
        LabelRow[] pages = TextWrapper.wrap(this.text, '\n', '^', this.font, this.viewWidth);
        header = pages[0].labels[0].text; //first portion is header
        page = pages[1];            // second is the page contained in the scroll view
        contentHeight = page.count * lineHeight;        // height of the wrapped text in pixels
        if (contentHeight < viewHeight) {
            contentFits = true;
            // Short text is centred: with viewHeight 200 and contentHeight 120, scrollPos becomes
            // -(80 << 10) / 2, which is -40 pixels, so the text is drawn 40 pixels lower.
            scrollPos = -((viewHeight - contentHeight << 10) / 2);
        }

        // The end point now includes the viewport height, matching render's start of the text one
        // viewport below its place. Finishing then means the last line has scrolled past the top.
        contentHeight += viewHeight;
    }

    public void onReset() {
        page = null;
    }

    public void render(Graphics g) {
        // code below draws the header line and the scrolling text
        if (finished) {
            font.drawCentered(g, "Press any key", screenHeight / 2);
        } else {
            int x = viewX;
            int y = viewY - (scrollPos >> 10);
            if (idleSpeed != 0 && !contentFits) {
                // In auto-scroll mode the text starts just below the viewport and rises into view.
                y += viewHeight;
            }
            g.setColor(0);
            font.drawCentered(g, header, 0);
            game.pushClip(g, viewX, viewY, viewWidth, viewHeight);
            Label[] labels = page.labels;
            for (int labelIdx = 0; labelIdx < page.count; labelIdx++) {
                // Only lines with y from 2 to screenHeight-1 are drawn; the rest just move y on.
                if (y < screenHeight && y > 1) {
                    font.drawString(g, labels[labelIdx].text, x + labels[labelIdx].offset, y);
                }
                y += font.getHeight();
            }
            game.popClip(g);
            game.onTick();
        }
    }

    /**
     * Defines a viewport that contains the center body of text, below the header.
     *
     * @param x x coordinate of the viewport
     * @param y y coordinate of the viewport
     * @param width width of the viewport
     * @param height height of the viewport
     */
    public final void setViewport(int x, int y, int width, int height) {
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * Sets the scroll speeds.
     *
     * @param down
     * @param idle
     * @param up
     */
    public final void setScrollSpeeds(int down, int idle, int up) {
        idleSpeed = idle;
        upSpeed = up;
        downSpeed = down;
    }

    /**
     * Later checks win, so any vertical input stops scrolling whatever the horizontal input. When
     * the content fits, scrollSpeed keeps its previous value.
     */
    public void update(int deltaTime) {
        boolean fresh = false;

        if (!finished) {
            if (!contentFits) {
                if (game.dirX == -1) {
                    scrollSpeed = upSpeed;
                    fresh = true;
                }

                if (game.dirX == 1) {
                    scrollSpeed = downSpeed;
                    fresh = true;
                }

                if (game.dirX == 0) {
                    scrollSpeed = idleSpeed;
                    fresh = true;
                }

                if (game.dirY != 0) {
                    scrollSpeed = 0;
                    fresh = true;
                }
            }

            scrollPos += scrollSpeed * deltaTime;
            int scrollPointer;
            // Finishing happens only in auto-scroll mode, once the top offset in whole pixels
            // passes contentHeight.
            if ((scrollPointer = scrollPos >> 10) > contentHeight && idleSpeed != 0) {
                finished = true;
            }

            if (idleSpeed == 0 && fresh) {
                // With 500 pixels of text and viewHeight 200, contentHeight is 700 and bottom is
                // 300. Scrolling stops at 301 pixels, which leaves the last line at the viewport's
                // bottom.
                int bottom = contentHeight - 2 * viewHeight;
                if (scrollPos < 0) {
                    scrollPos = -1;
                    scrollState = 0;
                } else if (scrollPointer > bottom) {
                    scrollState = 2;
                    scrollPos = bottom + 1 << 10;
                } else {
                    scrollState = 1;
                }
            }
        }

        // A select press always leaves, and any key leaves only once finished. nextScreen takes
        // priority over popping back to returnScreen.
        boolean select = (game.hasPressedKeys() && finished || game.selectHeld);
        if (select) {
            game.selectHeld = false;
            if (nextScreen != null) {
                game.setScene(nextScreen);

            } else if (returnScreen != null) {
                game.popScene();
            }
        }
    }
}

/*
 * Runs a map screen that waits, moves a marker to the opponent's city, and then steps progress
 * pagers each time select is pressed. load() builds the sprites, the animation and up to three
 * pagers from shared Config values while reporting its load ticks. update() drives the phase 0
 * wait, the marker's move and the select-press counter, and render() draws the background, city
 * name, panels, marker and portrait clips from the flags that update() sets. Config holds the
 * state shared with other screens: phase, character indexes, progress counters and the marker's
 * start position are read and written here. onReset() drops everything load() created, so load()
 * must run again before the next update or render.
 */
package game;

import javax.microedition.lcdui.Graphics;

import jbase.core.GameContext;
import unnamed.AnimationData;
import unnamed.BaseScreen;
import unnamed.GridAnimation;
import unnamed.LinearMover;
import unnamed.Pager;
import unnamed.PagerView;
import unnamed.PackedAnimation;
import unnamed.Sprite;
import unnamed.Util;

public final class GameScene extends BaseScreen {

    /**
     * Drawn first in render(), so every other element lies over it.
     */
    private Sprite background;
    /**
     * A horizontal portrait strip that render() clips to one fifth of its width and shifts by 35
     * pixels per index to show a single portrait.
     */
    private Sprite portraits;

    /**
     * Animated marker placed at Config.startPos in load(); after the wait it follows hero, and its
     * behaviorDone flag triggers the arrival step in update().
     */
    private GridAnimation marker;

    /* ================= STATE ================= */

    private int timer;
    /**
     * While true in phase 0, update() adds dt to timer. Phase 1 sets it on every frame without
     * adding dt, so in that phase the arrival block in update() cannot run.
     */
    private boolean counting;

    /**
     * Left edge of the clip that shows the player's portrait beside the top panel.
     */
    private int topX;
    /**
     * Left edge of the clip that shows the opponent's portrait beside the bottom panel.
     */
    private int bottomX;
    /**
     * The top and bottom panel flags are swapped together every third press, so at most one of
     * them is true after a swap.
     */
    private boolean showTopPanel;
    private boolean showBottomPanel;
    /**
     * Shows the player's portrait; load() sets it in both phases, and the phase 1 finish sets it
     * again.
     */
    private boolean showTitle;
    /**
     * Set by the first press after the panels swap to the bottom. From then on, bottom presses
     * move a pager, and the opponent portrait is drawn.
     */
    private boolean bottomDone;

    /**
     * Set on the eleventh press, so the twelfth press applies the end-of-round totals instead of a
     * normal step.
     */
    private boolean finished;
    /**
     * While true, presses act on the bottom panel instead of the top one.
     */
    private boolean flipped;
    /**
     * Counts select presses since load or since the last phase 1 finish.
     */
    private int turnCount;

    /**
     * Mover aimed at cityPositions[opponentCharacter] with 50 as its third argument; it is handed
     * to marker only when the wait ends.
     */
    private LinearMover hero;

    /**
     * Texts read in load() for the three pagers; character 4 reads one text into all three.
     */
    private String label;
    private String leftLabel;
    private String rightLabel;

    /**
     * GameContext.game cast to Game, set at the start of load(); render() needs it for bigFont and
     * the overlay.
     */
    private Game game;

    /**
     * mainButton shows playerProgress; leftButton shows leftProgress in phase 0 and rightButton
     * shows rightProgress in phase 1. selectRow picks the row each one shows.
     */
    private Pager mainButton;
    private Pager leftButton;
    private Pager rightButton;


    @Override
    public final void drawLoading(Graphics g) {
        // Reads game, which only load() assigns.
        game.drawLoadingScreen(g);
    }

    @Override
    public final void onReset() {
        // Each sprite and the marker release their own resources first, and then the references
        // are dropped so System.gc() can reclaim them.
        background.onReset();
        portraits.onReset();
        marker.onReset();

        game = null;
        rightLabel = null;
        label = null;
        leftLabel = null;

        background = null;
        portraits = null;
        marker = null;
        hero = null;
        mainButton = null;
        leftButton = null;
        rightButton = null;

        System.gc();
    }

    /* ================= UPDATE ================= */

    @Override
    public final void update(int dt) {

        switch (Config.phase) {
            case 1:
                counting = true;
                break;

            case 0:
                if (counting) timer += dt;
                // Clamping to 2000 makes this test fail on later frames, so resetBehavior() runs once
                // per load. For example, 16 frames of 130 ms reach 2080, which is set back to
                // 2000.
                if (timer > 2000) {
                    timer = 2000;
                    counting = false;
                    // The marker only starts to follow hero now, so it stays at startPos until
                    // timer passes 2000.
                    marker.setBehavior(hero);
                    marker.resetBehavior();
                }
                break;
        }

        // Runs on every frame in both phases, whether or not the marker has a behavior yet.
        marker.tick(dt);

        // Runs on every frame after arrival while the panels are unflipped, so these writes repeat
        // until the third press. The startPos values are stored so that the next load places the
        // marker here. For example, opponentCharacter 2 with stepCounts[2] equal to 3 shows name 3
        // and stores cityPositions[3].
        if (marker.behaviorDone && !flipped && counting == false) {
            Config.currentCity = Config.opponentCharacter;
            Config.cityLabelIndex = Config.stepCounts[Config.currentCity];
            showTopPanel = true;
            Config.startPos[0] = Config.cityPositions[Config.cityLabelIndex][0];
            Config.startPos[1] = Config.cityPositions[Config.cityLabelIndex][1];
        }

        // Select key advances the counters while a panel is shown
        if (GameContext.game.selectHeld && (showTopPanel || showBottomPanel)) {
            if (!finished) {
                // Clearing selectHeld here makes one held key count as one press.
                GameContext.game.selectHeld = false;

                turnCount++;
                // Presses 1 to 11 are steps, and press 12 takes the finished branch below.
                if (turnCount == 11) finished = true;

                // Presses 3, 6 and 9 swap the panels, so presses 1, 2, 6, 7 and 8 act on the top
                // panel and presses 3, 4, 5, 9, 10 and 11 act on the bottom.
                if (turnCount % 3 == 0) {
                    flipped = !flipped;
                    showBottomPanel = !showBottomPanel;
                    showTopPanel = !showTopPanel;
                }

                // For character 4 every press adds 1 to playerProgress. Only one label is loaded, and
                // the left and right buttons are never created.
                if (Config.playerCharacter == 4) {
                    if (!flipped) {
                        Config.playerProgress++;
                        mainButton.selectRow(Config.playerProgress);
                        mainButton.isDone();
                    } else if (bottomDone) {
                        if (Config.phase == 0) {
                            Config.playerProgress += 1;
                            mainButton.selectRow(Config.playerProgress);
                            mainButton.isDone();
                        } else {
                            Config.playerProgress += 1;
                            mainButton.selectRow(Config.playerProgress);
                            mainButton.isDone();
                        }
                    } else {
                        Config.playerProgress += 1;
                        mainButton.selectRow(Config.playerProgress);
                        mainButton.isDone();
                        bottomDone = true;
                    }
                } else {
                    // A top press adds to playerProgress. A bottom press adds to leftProgress in
                    // phase 0 or rightProgress in phase 1, except the first bottom press, which
                    // only sets bottomDone. In phase 0, eleven presses therefore add 5 to
                    // playerProgress and 5 to leftProgress.
                    if (!flipped) {
                        Config.playerProgress += 1;
                        mainButton.selectRow(Config.playerProgress);
                    } else if (bottomDone) {
                        if (Config.phase == 0) {
                            Config.leftProgress += 1;
                            leftButton.selectRow(Config.leftProgress);
                            leftButton.isDone();
                        } else {
                            Config.rightProgress += 1;
                            rightButton.selectRow(Config.rightProgress);
                            rightButton.isDone();
                        }
                    } else {
                        bottomDone = true;
                    }

                    mainButton.isDone();
                }
            } else {
                GameContext.game.selectHeld = false;
                // Phase 0 adds the end-of-round amounts and then opens a DuelScreen.
                if (Config.phase == 0) {
                    if (Config.playerCharacter == 4) {
                        Config.playerProgress += 2;
                        GameContext.game.setScene(new DuelScreen());
                    } else {
                        Config.playerProgress += 2;
                        Config.leftProgress += 1;
                        GameContext.game.setScene(new DuelScreen());
                    }
                } else {
                    // Phase 1 stays on this screen. It adds the amounts, then resets the counter,
                    // the flags and phase to 0. Because phase 1 never adds dt, timer is still 0
                    // from load(), so the full wait runs before the marker moves again.
                    if (Config.playerCharacter == 4) {
                        Config.playerProgress += 2;
                        Config.rightProgress += 2;
                        Config.leftProgress += 2;
                    } else {
                        Config.playerProgress += 2;
                        Config.rightProgress += 1;
                        // This value is set, not incremented: stepCounts[currentCity + 1] of 2
                        // gives row 12. currentCity + 1 must be a valid index of stepCounts.
                        Config.leftProgress = Config.stepCounts[Config.currentCity + 1] * 6;
                        leftButton.selectRow(Config.leftProgress);
                        rightButton.selectRow(Config.rightProgress);
                    }

                    // Runs after both character branches, so the top pager shows the new total.
                    mainButton.selectRow(Config.playerProgress);
                    turnCount = 0;
                    Config.phase = 0;
                    showTopPanel = false;
                    bottomDone = false;
                    showBottomPanel = false;
                    flipped = false;
                    finished = false;
                    showTitle = true;
                }
            }
        }
    }

    /* ================= RENDER ================= */

    @Override
    public final void render(Graphics g) {
        // Everything up to the matching translate is drawn 32 right and 40 down.
        g.translate(32, 40);

        background.draw(g);
        g.setColor(255, 0, 0);

        // cityLabelIndex picks one fixed city name, and any other value draws no name.
        switch (Config.cityLabelIndex) {
            case 0: game.bigFont.drawCentered(g, "Brazil - Florianópolis", Util.scaleY(920)); break;
            case 1: game.bigFont.drawCentered(g, "France - Paris", Util.scaleY(920)); break;
            case 2: game.bigFont.drawCentered(g, "EUA - New York", Util.scaleY(920)); break;
            case 3: game.bigFont.drawCentered(g, "Japan - Tokyo", Util.scaleY(920)); break;
            case 4: game.bigFont.drawCentered(g, "Germany - Berlin", Util.scaleY(920)); break;
        }

        if (showTopPanel) {
            g.setColor(102, 51, 135);
            // The outline's origin is scaled, while its 140 by 34 size is not.
            g.drawRect(Util.scaleX(195), Util.scaleY(10), 140, 34);

            if (Config.playerCharacter != 4) {
                mainButton.draw(g);
            } else {
                // For character 4 the one mainButton is drawn in both panels, so its position is set
                // before each draw.
                mainButton.setPosition(Util.scaleX(195), Util.scaleY(15));
                mainButton.draw(g);
            }
        }

        // The bottom panel shows the pager for the current phase: leftButton in phase 0 and
        // rightButton in phase 1.
        if (showBottomPanel) {
            if (Config.phase == 0) {
                g.setColor(102, 51, 135);
                g.drawRect(Util.scaleX(10), Util.scaleY(720), 138, 34);

                if (Config.playerCharacter != 4) {
                    leftButton.draw(g);
                } else {
                    mainButton.setPosition(Util.scaleX(10), Util.scaleY(725));
                    mainButton.draw(g);
                }
            }

            if (Config.phase == 1) {
                g.setColor(102, 51, 135);
                g.drawRect(Util.scaleX(10), Util.scaleY(720), 138, 34);

                if (Config.playerCharacter != 4) {
                    rightButton.draw(g);
                } else {
                    mainButton.setPosition(Util.scaleX(10), Util.scaleY(725));
                    mainButton.draw(g);
                }
            }
        }

        // Drawn after the panels, so the marker lies over them.
        marker.draw(g);

        // The portrait strip is clipped to one portrait and shifted so the wanted one shows
        if (showTitle) {
            GameContext.game.pushClip(g, topX, Util.scaleY(10), portraits.width / 5, portraits.height);
            // For example, playerCharacter 2 draws the strip 70 pixels left of topX, so the part
            // that starts 70 pixels in falls under the clip.
            portraits.drawAt(g, topX - 35 * Config.playerCharacter, Util.scaleY(10));
            GameContext.game.popClip(g);
        }

        // The opponent portrait shows once bottomDone is set, or at once in phase 1. Its index is
        // stepCounts[currentCity], the same value that the arrival step stores in cityLabelIndex.
        if (bottomDone || Config.phase == 1) {
            GameContext.game.pushClip(g, bottomX, Util.scaleY(720), portraits.width / 5, portraits.height);
            portraits.drawAt(g, bottomX - 35 * Config.stepCounts[Config.currentCity], Util.scaleY(720));
            GameContext.game.popClip(g);
        }

        g.translate(-32, -40);
        // The overlay is drawn after the offset is undone, so it is not shifted.
        game.overlayImage.draw(g);
    }

    @Override
    public final void load() {
        game = (Game) GameContext.game;
        // With phase 0 or 1 and opponentCharacter 0 to 4, every path makes exactly 33 tickLoad calls. The
        // character branches below add padding ticks so both sides tick the same number of times.
        GameContext.game.startLoad(33);
        GameContext.game.tickLoad();
        // Phase 0 keeps both panels hidden until the marker arrives; phase 1 shows the top panel
        // at once.
        switch (Config.phase) {
            case 0:
                showTopPanel = false;
                bottomDone = false;
                showBottomPanel = false;
                showTitle = true;
                GameContext.game.tickLoad();
                break;
            case 1:
                bottomDone = false;
                showBottomPanel = false;
                showTopPanel = true;
                showTitle = true;
                GameContext.game.tickLoad();
                break;
        }
        // Each load restarts the wait from zero.
        timer = 0;
        counting = true;
        AnimationData data = new AnimationData("/28", "27", false);
        GameContext.game.tickLoad();
        marker = new PackedAnimation(data);
        GameContext.game.tickLoad();
        // The frame list is cleared and then refilled with four frames before it loops.
        marker.clearFrames();
        GameContext.game.tickLoad();
        marker.addFrame(0, 0);
        marker.addFrame(1, 0);
        GameContext.game.tickLoad();
        marker.addFrame(2, 0);
        marker.addFrame(3, 0);
        GameContext.game.tickLoad();
        marker.loop(0);
        marker.frameDelay = 120;
        GameContext.game.tickLoad();
        // startPos is where the last arrival left the marker. cityPositions[opponentCharacter] is where it
        // moves next.
        marker.setPosition(Config.startPos[0], Config.startPos[1]);
        GameContext.game.tickLoad();
        // A opponentCharacter outside 0 to 4 leaves hero unset and skips one tick.
        switch (Config.opponentCharacter) {
            case 0:
                hero = new LinearMover(Config.cityPositions[0][0], Config.cityPositions[0][1], 50);
                GameContext.game.tickLoad();
                break;
            case 1:
                hero = new LinearMover(Config.cityPositions[1][0], Config.cityPositions[1][1], 50);
                GameContext.game.tickLoad();
                break;
            case 2:
                hero = new LinearMover(Config.cityPositions[2][0], Config.cityPositions[2][1], 50);
                GameContext.game.tickLoad();
                break;
            case 3:
                hero = new LinearMover(Config.cityPositions[3][0], Config.cityPositions[3][1], 50);
                GameContext.game.tickLoad();
                break;
            case 4:
                hero = new LinearMover(Config.cityPositions[4][0], Config.cityPositions[4][1], 50);
                GameContext.game.tickLoad();
                break;
        }
        GameContext.game.tickLoad();
        flipped = false;
        finished = false;
        GameContext.game.tickLoad();
        // Character 4 reads one text and ticks once more, so both branches tick three times.
        if (Config.playerCharacter == 4) {
            label = Util.readText("9");
            GameContext.game.tickLoad();
            leftLabel = rightLabel = label;
            GameContext.game.tickLoad();
            GameContext.game.tickLoad();
        } else {
            label = Util.readText("10");
            GameContext.game.tickLoad();
            leftLabel = Util.readText("7");
            GameContext.game.tickLoad();
            rightLabel = Util.readText("8");
            GameContext.game.tickLoad();
        }

        // mainButton is created for every character, so the paths below can call it without a
        // character check.
        mainButton = new PagerView(label, game.bigFont, Util.scaleX(790), Util.rgb(121, 85, 146), Util.rgb(102, 51, 135));
        GameContext.game.tickLoad();
        // leftButton and rightButton exist only outside character 4, and every later use checks the
        // character first.
        if (Config.playerCharacter != 4) {
            leftButton = new PagerView(leftLabel, game.bigFont, Util.scaleX(785), Util.rgb(121, 85, 146), Util.rgb(102, 51, 135));
            GameContext.game.tickLoad();
            rightButton = new PagerView(rightLabel, game.bigFont, Util.scaleX(785), Util.rgb(121, 85, 146), Util.rgb(102, 51, 135));
            GameContext.game.tickLoad();
            leftButton.setPosition(Util.scaleX(10), Util.scaleY(720));
            GameContext.game.tickLoad();
            rightButton.setPosition(Util.scaleX(10), Util.scaleY(720));
            // leftProgress starts at six rows per step of the current city; for example,
            // stepCounts[currentCity] of 3 selects row 18. rightProgress keeps the value it
            // already had.
            Config.leftProgress = Config.stepCounts[Config.currentCity] * 6;
            GameContext.game.tickLoad();
            leftButton.selectRow(Config.leftProgress);
            rightButton.selectRow(Config.rightProgress);
        } else {
            GameContext.game.tickLoad();
            GameContext.game.tickLoad();
            GameContext.game.tickLoad();
            GameContext.game.tickLoad();
        }
        GameContext.game.tickLoad();
        GameContext.game.tickLoad();
        GameContext.game.tickLoad();
        // Top panel position; for character 4, render() moves mainButton to each panel before
        // drawing it.
        mainButton.setPosition(Util.scaleX(195), Util.scaleY(10));
        GameContext.game.tickLoad();
        GameContext.game.tickLoad();
        mainButton.selectRow(Config.playerProgress);
        GameContext.game.tickLoad();
        GameContext.game.tickLoad();
        // Both values come from scaleX and are used as the x positions of the portrait clips.
        topX = Util.scaleX(10);
        GameContext.game.tickLoad();
        bottomX = Util.scaleX(800);
        GameContext.game.tickLoad();
        background = new Sprite("/77");
        GameContext.game.tickLoad();
        GameContext.game.tickLoad();
        // bigFont belongs to the shared Game, so this color stays in effect for other users of
        // that font.
        game.bigFont.setColorRgb(222, 222, 221);
        GameContext.game.tickLoad();
        portraits = new Sprite("/14");
        // Any music that is playing stops as loading ends.
        game.music.stopCurrent();
        GameContext.game.tickLoad();
    }
}

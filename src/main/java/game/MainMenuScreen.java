/*
 * Runs the title and main menu. load builds the sprites, slide movers, cursor animation, dialogs
 * and code input, saves pending changes and starts music when sound is on. On each update, the
 * cursor is placed for the current menu level (screenState 0 is the main menu, 1 and 2 are
 * submenus) and the sprites advance. A select press then starts play at a difficulty, opens help,
 * about or scores, toggles sound, edits slot 6 of the save data or quits. Entering or leaving a
 * submenu slides the player sprite one way and the yes or no sprite the other. busy blocks input
 * while a slide runs, and pending links each slide to the next one. onResult stores text entered
 * in the code input.
 */
package game;

import javax.microedition.lcdui.Graphics;

import jbase.core.GameContext;
import unnamed.BaseScreen;
import unnamed.CodeInput;
import unnamed.FramedCodeInput;
import unnamed.GridAnimation;
import unnamed.LinearMover;
import unnamed.Pager;
import unnamed.PagerView;
import unnamed.ResultListener;
import unnamed.Sprite;
import unnamed.Util;

public final class MainMenuScreen extends BaseScreen implements ResultListener {
    private Sprite playerSprite;
    private Sprite titleSprite;
    private Sprite yesSprite;
    private Sprite noSprite;
    private Sprite soundSprite;        // sound icon
    private Sprite pageSprite;
    private GridAnimation cursor;        // menu cursor animation
    private Game game;
    /**
     * Stays false until the first select press; until then the title does not animate and "Press
     * ENTER" blinks.
     */
    private boolean started;
    /**
     * While true, the cursor is hidden and the arrow keys and most select actions are ignored.
     */
    private boolean busy;
    /**
     * Set when a slide starts and cleared when the sprite that follows begins its own slide, so
     * each chained slide starts once.
     */
    private boolean pending;
    private boolean firstFrame;
    /**
     * Set when the yes sprite slides into submenu 1. Leaving that submenu then checks it before
     * the player sprite slides back.
     */
    private boolean scoreSent;
    /**
     * Plays the same part for submenu 2 and the no sprite.
     */
    private boolean downloadRequested;
    private int elapsedTicks;
    /**
     * Counts up every frame; render uses it to time the "Press ENTER" blink and resets it.
     */
    private int idleTicks;
    private int leftX;
    private int rowY;
    private int startX;
    private int startY;
    private int pressY;    // vertical draw position of the "Press ..." text
    private int soundX;    // x position of the sound icon
    private int soundY;    // y position of the sound icon
    private int selection;        // the choice in the menu
    /**
     * 0 is the main menu, 1 is the submenu with sound, scores and text entry, and 2 is the submenu
     * with the three difficulties. Each level has its own cursor spacing and its own highest
     * selection.
     */
    private int screenState;        // menu level
    private int previousSelection;    //previous selection 
    private int previousState;       	// previous screenstate
    private LinearMover slideIn;
    private LinearMover slideBack;
    private LinearMover slideOut;
    private LinearMover slideReturn;
    /**
     * True while the code input is open. It blocks the arrow keys and makes update advance the
     * input every frame.
     */
    private boolean waitingForInput;
    /**
     * Toggled by select on the text rows; the end of update consumes it to load the stored slot-6
     * text into the input.
     */
    private boolean textPending = false;
    private CodeInput textLoader;
    private Pager sendDialog; // asks whether to send the score
    private Pager downloadDialog; // asks whether to download scores
	
    public final void load() {
        game = (Game) GameContext.game;
        // The total of 35 equals the tickLoad calls in this method.
        GameContext.game.startLoad(35);
        Config.busy = false;

        GameContext.game.tickLoad();
        game.bigFont.setColorRgb(255, 0, 128);

        GameContext.game.tickLoad();
        // create the text input
        textLoader = new FramedCodeInput(game.smallFont, game.bigFont, 8, selection );
        idleTicks = 0;
        elapsedTicks = 0;

        GameContext.game.tickLoad();
        // save game on load
        if (Config.saveDirty) {
            // Writes any change made since the last save, such as a sound toggle or entered text,
            // and clears the flag so it is written only once.
            game.saveData.save();
            Config.saveDirty = false;
        }
        downloadRequested = false;
        scoreSent = false;

        GameContext.game.tickLoad();
        // reinit these vars to defaults
        previousState = 0;
        previousSelection = 0;
        screenState = 0;
        selection = 0;

        GameContext.game.tickLoad();
        startX = 100;
        leftX = 100;
        rowY = 76;
        // One pixel below the screen bottom, so the player sprite starts out of view and slides up
        // to (leftX, rowY).
        startY = GameContext.screenHeight + 1;

        GameContext.game.tickLoad();
        soundX = 148;
        soundY = 94;

        GameContext.game.tickLoad();
        // Keeps the prompt one font height plus 10 pixels above the bottom edge.
        pressY = GameContext.screenHeight - (game.bigFont.getHeight() + 10);
        firstFrame = true;

        GameContext.game.tickLoad();
        sendDialog = new PagerView("Send score to webpage? YES NO", game.bigFont, Util.scaleX(700), Util.rgb(91, 55, 116), Util.rgb(102, 51, 135));
        GameContext.game.tickLoad();
        GameContext.game.tickLoad();
        sendDialog.setPosition(GameContext.screenWidth / 2, GameContext.screenHeight / 2);
        GameContext.game.tickLoad();
        sendDialog.selectRow(0);
        GameContext.game.tickLoad();
        // Both dialogs are built here but are only dropped in onReset.
        sendDialog.setMaxHeight(3);

        GameContext.game.tickLoad();
        downloadDialog = new PagerView("Download scores from webpage? YES NO", game.bigFont, Util.scaleX(700), Util.rgb(91, 55, 116), Util.rgb(102, 51, 135));
        GameContext.game.tickLoad();
        GameContext.game.tickLoad();
        downloadDialog.setPosition(GameContext.screenWidth / 2, GameContext.screenHeight / 2);
        GameContext.game.tickLoad();
        downloadDialog.selectRow(0);
        GameContext.game.tickLoad();
        downloadDialog.setMaxHeight(3);

        GameContext.game.tickLoad();
        pending = false;
        busy = false;

        // Reset so that each load waits for a new first select press.
        started = false;

        pageSprite = new Sprite("17");

        GameContext.game.tickLoad();
        titleSprite = new Sprite("76");

        GameContext.game.tickLoad();
        playerSprite = new Sprite("30");

        // start title at the origin
        titleSprite.setPosition(0, 0);

        GameContext.game.tickLoad();
        playerSprite.setPosition(startX, startY);

        GameContext.game.tickLoad();
        yesSprite = new Sprite("34");
        // start yes sprite at right
        GameContext.game.tickLoad();
        yesSprite.setPosition(GameContext.screenWidth, rowY);

        GameContext.game.tickLoad();
        // sound icon
        soundSprite = new Sprite("33");

        // no
        GameContext.game.tickLoad();
        noSprite = new Sprite("11");

        // start at right
        GameContext.game.tickLoad();
        noSprite.setPosition(GameContext.screenWidth, rowY);

        // create animator for the title
        LinearMover titleSlide = new LinearMover(0, GameContext.screenHeight, 120);

        GameContext.game.tickLoad();
        // Chained with the title mover: update ticks the player sprite only after the title's
        // mover has finished.
        LinearMover playerSlide = new LinearMover(leftX, rowY, 120);

        // assign animators to sprites
        GameContext.game.tickLoad();
        titleSprite.setBehavior(titleSlide);
        playerSprite.setBehavior(playerSlide);
        GameContext.game.tickLoad();

        // load menu cursor animation
        GameContext.game.tickLoad();
        this.cursor = new GridAnimation("47", 90, 40);
        GameContext.game.tickLoad();
        this.cursor.clearFrames();
        this.cursor.addFrame(0, 0);
        this.cursor.addFrame(1, 0);

        GameContext.game.tickLoad();
        this.cursor.addFrame(2, 0);
        this.cursor.addFrame(3, 0);

        // The cursor cycles through the four frames added above, moving on every frameDelay ticks.
        this.cursor.loop(0);
        GameContext.game.tickLoad();
        this.cursor.frameDelay = 120;
        this.cursor.setPosition(88, 95);
        GameContext.game.tickLoad();

        // play music when sound is on
        if (Config.soundOn) {
            // mediaIds[0] is the same track the level-1 sound toggle restarts.
            game.music.switchTo(Config.mediaIds[0]);
        }
        GameContext.game.tickLoad();
    }

    public final void drawLoading(Graphics g) {
        this.game.drawLoadingScreen(g);
    }

    /**
     * Releases the sprites, cursor and code input, then drops the movers, dialogs and game so they
     * can be collected.
     */
    public final void onReset() {
        this.playerSprite.onReset();
        this.titleSprite.onReset();
        this.yesSprite.onReset();
        this.noSprite.onReset();
        this.soundSprite.onReset();
        this.cursor.onReset();
        this.textLoader.onReset();

        this.slideIn = null;
        this.slideBack = null;
        this.slideOut = null;
        this.slideReturn = null;
        this.textLoader = null;
        this.playerSprite = null;
        this.titleSprite = null;
        this.yesSprite = null;
        this.noSprite = null;
        this.soundSprite = null;
        this.cursor = null;
        this.game = null;
        this.sendDialog = null;
        this.downloadDialog = null;

        System.gc();
    }

    public final void update(int frameTicks) {
        // elapsedTicks and idleTicks increase by the same amount every frame.
        elapsedTicks += frameTicks;
        idleTicks += frameTicks;
        switch (screenState) {
            case 0: // cursor on main menu rows
            	// Rows are 18 pixels apart on levels 0 and 1 and 24 apart on level 2: main-menu
            	// row 5 sits at y = 88 + 90 = 178, and submenu-2 row 3 at 95 + 72 = 167.
            	cursor.setPosition(88, 88 + selection * 18);
                break;

            case 1: // cursor on first submenu rows
            	cursor.setPosition(88, 95 + selection * 18);
            	break;

            case 2: // cursor on second submenu rows
            	cursor.setPosition(88, 95 + selection * 24);
            	break;
        		
            default:
            	break;
        }
	
        // animate title
        if (started) {
            // The title stays at (0, 0) until started is set.
            titleSprite.tick(frameTicks);
        }
        if (!firstFrame) {
            titleSprite.tick(frameTicks);
        }
        // The player sprite moves only once the title's mover has ended and the menu has started.
        if (firstFrame && titleSprite.behaviorDone && started) {
            playerSprite.tick(frameTicks);
        }
        cursor.tick(frameTicks);

        // animate submenus
        if (playerSprite.behaviorDone) {
            // Only runs once the player sprite's current slide has finished. On levels 1 and 2, a
            // pending entry then slides the yes or no sprite in with slideBack and records which
            // submenu was entered.
            switch (screenState) {
                case 0: // menu level
                    yesSprite.tick(frameTicks);
                    noSprite.tick(frameTicks);

                    // On the main menu, busy is cleared here only while scoreSent or
                    // downloadRequested is still set.
                    if (yesSprite.behaviorDone && screenState == 0) {
                        if (scoreSent) {
                            busy = false;
                        }
                    }
                    if (noSprite.behaviorDone && screenState == 0) {
                        if (downloadRequested) {
                            busy = false;
                        }
                    }
                    break;

                case 1:
                    yesSprite.tick(frameTicks);

                    // pending was set when the player slid out, so the yes sprite begins its slide
                    // in the first frame after the player's slide ends.
                    if (pending) {
                        pending = false;
                        yesSprite.setBehavior(slideBack);
                        scoreSent = true;
                    }
                    break;

                case 2:
                    noSprite.tick(frameTicks);

                    if (pending) {
                        pending = false;
                        noSprite.setBehavior(slideBack);
                        downloadRequested = true;
                    }
                    break;
                    
                default:
                	break;
            }
        }
        if (yesSprite.behaviorDone) {
            switch (screenState) {
                case 0: 
                    // Leaving submenu 1 sets pending and slides the yes sprite out. When that
                    // slide ends, the scoreSent flag from the way in sends the player back with
                    // slideReturn and clears both flags.
                    if (pending && scoreSent) {
                        scoreSent = false;
                        pending = false;
                        playerSprite.setBehavior(slideReturn);
                    }
                    break;

                case 1: 
                    if (playerSprite.behaviorDone) {
                        busy = false;
                    }
                    break;
                    
                default:
                	break;
            }
        }

        if (noSprite.behaviorDone) {
            switch (screenState) {
                case 0:
                	// Same return step as for the yes sprite, keyed on downloadRequested, for
                	// leaving submenu 2.
                	if (pending && downloadRequested) {
                        downloadRequested = false;
                        pending = false;
                        playerSprite.setBehavior(slideReturn);
                    }
                    break;
                    
                case 2:
                    if (playerSprite.behaviorDone) {
                        busy = false;
                    }
                    break;
                      
                default:
                	break;
            }
        }

        // check select key press
        if (GameContext.game.selectHeld) {
            // The flag is cleared before the selection is handled, so a press that the tests below
            // reject is dropped rather than kept.
            GameContext.game.selectHeld = false;
            started = true;
            switch (selection) {
                case 0:

                	// Main-menu row 0 needs both sprites at rest and busy clear. In submenu 1 the
                	// same row toggles sound, and in submenu 2 it starts play at difficulty 0.
                	if (titleSprite.behaviorDone && playerSprite.behaviorDone) {
                        if (!busy) {
                            switch (this.screenState) {
                            	case 0:
	                                // Entering submenu 2: the player is placed at (leftX, rowY)
	                                // and slides right to screenWidth, and the no sprite waits off
	                                // screen at the right. Its slide in is started later by the
	                                // pending step.
	                                slideIn = new LinearMover(GameContext.screenWidth, rowY, 150);
	                                slideBack = new LinearMover(leftX, rowY, 150);
	                                playerSprite.setPosition(leftX, rowY);
	                                noSprite.setPosition(GameContext.screenWidth, rowY);
	                                GameContext.game.selectHeld = false;
	                                playerSprite.setBehavior(slideIn);
	                                pending = true;
	                                busy = true;
	                                this.screenState = 2;
	                                this.selection = 0;
	                                break;
	
	                            case 1:
	                                // Marks the save data changed, so the next load or quit writes
	                                // the new sound setting.
	                                Config.saveDirty = true;
	
	                                if (Config.soundOn) {
	                                    game.music.stopCurrent();
	                                    Config.soundOn = false;
                                        
                                        // slot 6 holds the saved sound setting
                                        game.saveData.levels[6] = 0;
	                                } else {
	                                    game.music.switchTo(Config.mediaIds[0]);
	                                    Config.soundOn = true;
                                        
                                        game.saveData.levels[6] = 1;
                                    }
	                                break;
	
	                            case 2:
	                                // Difficulty is set before the character screen is created.
	                                // Submenu 2 rows 0, 1 and 2 give difficulties 0, 1 and 2, and
	                                // main-menu row 1 gives 3.
	                                Config.difficulty = 0;
	                                GameContext.game.setScene(new CharacterSelectScreen());
	                                break;
                                
                                default:
                                	break;
                            }
                        }
                    }   
                    break;
                    
                    case 1:
                        switch (this.screenState) {
	                        case 0:
	                            Config.difficulty = 3;
	                            GameContext.game.setScene(new CharacterSelectScreen());
	                       		break;
	                            
                            case 1:
                                // score screen
                                GameContext.game.pushScene(new HighScoreScreen());
                                break;
                                
                            case 2:
                                Config.difficulty = 1;
                                GameContext.game.setScene(new CharacterSelectScreen());
                                break;
                                
                            default:
                            	break;
                        }
                    	break;
                    	
                    case 2:
                        if (playerSprite.behaviorDone) {
                            switch (this.screenState) {
                                case 0: 
                                    if (!busy) {
                                        slideIn = new LinearMover(GameContext.screenWidth, rowY, 150);
                                        slideBack = new LinearMover(leftX, rowY, 150);
                                        playerSprite.setPosition(leftX, rowY);
                                        yesSprite.setPosition(GameContext.screenWidth, rowY);
                                        GameContext.game.selectHeld = false;
                                        playerSprite.setBehavior(slideIn);
                                        pending = true;
                                        busy = true;
                                        this.screenState = 1;
                                        this.selection = 0;
                                    }
                                    break;

                                case 1: // open or close the text input
                                    // The first press opens the input. The next press closes it
                                    // and sets selectHeld to true again before advancing the
                                    // input, so the input can see that press.
                                    if (!waitingForInput) {
                                        waitingForInput = true;
                                    } else {
                                        waitingForInput = false;
                                        GameContext.game.selectHeld = true;
                                        textLoader.advance(frameTicks);
                                    }
                                    if (!this.textPending) {
                                        this.textPending = true;
                                    } else {
                                        this.textPending = false;
                                    }
                                    if (waitingForInput) {
                                        textLoader = new FramedCodeInput(game.smallFont, game.bigFont, 8, selection);
                                        textLoader.start();
                                        textLoader.setListener(this);
                                    }
                                    break;
                                    

                                case 2:
                                    Config.difficulty = 2;
                                    GameContext.game.setScene(new CharacterSelectScreen());
                                    break;
                                    
                                default:
                                	break;
                            }
                        }
                    break;
                    
                    case 3: // help
                        switch (screenState) {
                            case 0: 
                                if (titleSprite.behaviorDone && playerSprite.behaviorDone) {
                                    // show help
                                    InfoScreen infoScreen = new InfoScreen(Util.readText("20"), game.bigFont, this, "Help");
                                    // The help page text is loaded from resource "20" and this
                                    // screen is passed as the page's return scene.
                                    GameContext.game.pushScene(infoScreen);
                                }
                                break;

                            case 1: // open or close the text input
                                if (!waitingForInput) {
                                    waitingForInput = true;
                                } else {
                                    waitingForInput = false;
                                    GameContext.game.selectHeld = true;
                                    textLoader.advance(frameTicks);
                                }
                                if (!textPending) {
                                    textPending = true;
                                } else {
                                    textPending = false;
                                }
                                if (waitingForInput) {
                                    textLoader = new FramedCodeInput(game.smallFont, game.bigFont, 8, selection);
                                    textLoader.start();
                                    textLoader.setListener(this);
                                }
                                break;

                            case 2: // back to the main menu
                                // Leaving submenu 2: the no sprite moves from leftX out to the
                                // right while the player waits at the right edge. The player's
                                // slideReturn is started by the no-sprite return step once pending
                                // and downloadRequested hold.
                                slideOut = new LinearMover(GameContext.screenWidth, rowY, 150);
                                slideReturn = new LinearMover(leftX, rowY, 150);
                                noSprite.setPosition(leftX, rowY);
                                playerSprite.setPosition(GameContext.screenWidth, rowY);
                                GameContext.game.selectHeld = false;
                                noSprite.setBehavior(slideOut);
                                pending = true;
                                busy = true;
                                // Forcing these flags false makes both sprites count as still
                                // moving, which keeps input blocked until the new slides finish.
                                playerSprite.behaviorDone = false;
                                yesSprite.behaviorDone = false;
                                screenState = 0;
                                selection = 0;
                                break;
                                
                            default:
                            	break;
                        }
                    break;
                    
                case 4:
                    if (screenState == 0 && titleSprite.behaviorDone && playerSprite.behaviorDone) {
                        // show about screen
                        InfoScreen announcementScreen = new InfoScreen(Util.readText("78"), game.bigFont, this, "About");
                        GameContext.game.pushScene(announcementScreen);
                    }
                    if (screenState == 1) {
                        // back to the main menu
                        slideOut = new LinearMover(GameContext.screenWidth, rowY, 150);
                        slideReturn = new LinearMover(leftX, rowY, 150);
                        yesSprite.setPosition(leftX, rowY);
                        playerSprite.setPosition(GameContext.screenWidth, rowY);
                        GameContext.game.selectHeld = false;
                        yesSprite.setBehavior(slideOut);
                        noSprite.behaviorDone = false;
                        playerSprite.behaviorDone = false;
                        pending = true;
                        busy = true;
                        screenState = 0;
                        // Puts the cursor back on main-menu row 2, the row that opens submenu 1.
                        // Leaving submenu 2 uses row 0 in the same way.
                        selection = 2;
                    }
                    break;
                    
                case 5: // quit game
                    if (screenState == 0) {
                        // Saves pending changes before asking the game to stop, so a sound toggle
                        // or entered text is not lost.
                        if (Config.saveDirty) {
                            game.saveData.save();
                            Config.saveDirty = false;
                        }
                        GameContext.game.requestStop();
                    }
                    break;
                    
                default:
                	break;
            }
        }

        // change menu selection with arrow keys
        if (GameContext.game.dirX == -1 && selection > 0 && titleSprite.behaviorDone && playerSprite.behaviorDone && !busy && !waitingForInput) {
            // Left moves up and is ignored at row 0. It needs both sprites at rest, busy clear and
            // no open input; otherwise dirX stays set.
            selection--;
            GameContext.game.dirX = 0;
        }

        if (GameContext.game.dirX == 1 && titleSprite.behaviorDone && playerSprite.behaviorDone && !busy && !waitingForInput) {
            GameContext.game.dirX = 0;
            switch (this.screenState) {
                case 0: 
                    // Highest rows: 5 on the main menu, 4 on submenu 1 and 3 on submenu 2.
                    if (selection < 5) {
                        selection++;
                    }
                    break;
                    
                case 1:
                    if (selection < 4) {
                        selection++;
                    }
                    break;
                    
                case 2: 
                    if (selection < 3) {
                        selection++;
                    }
                    break;
                    
                default:
                	break;
            }
        }

        // Runs after the select handling, so an input opened in this frame already advances once.
        if (waitingForInput) {
            textLoader.advance(frameTicks);
        }

        // Fills the input with the stored text: row 2 reads labels[6] and row 3 reads names[6],
        // the same slots onResult writes.
        if (textPending) {
            textPending = false;
            
            if (selection == 2) {
                textLoader.setText(game.saveData.labels[6]);
            }
            if (selection == 3) {
                textLoader.setText(game.saveData.names[6]);
            }
        }
        // Drops a key-9 press here so it is not still set when a pushed HighScoreScreen runs,
        // since that screen pops on it.
        if (GameContext.game.digitKeys[9]) {
            GameContext.game.digitKeys[9] = false;
        }
    }

    public final void render(Graphics g) {
        g.translate(32, 40);

        pageSprite.draw(g);
        playerSprite.draw(g);
        yesSprite.draw(g);
        noSprite.draw(g);

        if (firstFrame) {
            titleSprite.draw(g);
        }
        
        if (!started) {
            // Blinks with a 2000-tick cycle: shown for idleTicks 0 to 999, hidden from 1000 to
            // 2000, then reset to 0 on the next frame past 2000.
            if (idleTicks < 1000) {	// on delay=not pressed, create the blinking effect for displaying the press enter text
                game.bigFont.drawCentered(g, "Press ENTER", pressY);
            } else {
                if (idleTicks > 2000) {
                    idleTicks = 0;
                }
            }
        }
        if (playerSprite.behaviorDone && !busy) {
            cursor.draw(g);
        }
        // Sound on shows a 15-pixel window at soundX. Sound off shifts the sprite 18 pixels left
        // and opens a 20-pixel window at soundX - 1, so another part of the same sprite shows.
        if (Config.soundOn) {
        	soundSprite.setPosition(soundX, soundY);
            GameContext.game.pushClip(g, soundX, soundY, 15, 12);
        } else {
        	soundSprite.setPosition(soundX - 18, soundY);
            GameContext.game.pushClip(g, soundX - 1, soundY, 20, 12);
        }

        // The icon appears only on submenu 1 when not busy. The clip is pushed and popped either
        // way, so each push has a matching pop.
        if (screenState == 1 && !busy) {
            soundSprite.draw(g);
        }
        GameContext.game.popClip(g);

        if (waitingForInput) {
            textLoader.draw(g);
        }
        g.translate(-32, -40);

        // Drawn at (0, 0) after the offset is removed.
        this.game.overlayImage.drawAt(g, 0, 0);

    }

    /**
     * Strips spaces before storing, e.g. "AB C" becomes "ABC". saveDirty is set even when callback
     * is neither 2 nor 3. Slot 6 lies outside the six rows (0 to 5) that HighScoreScreen shows.
     */
    public final void onResult(int callback, String code) {
        String filteredCode = "";
        int i;
        char c;

        // Set before the callback test, so any result marks the save data as changed.
        Config.saveDirty = true;

        // store the entered text without spaces
        if (callback == 2) {
            // Both branches apply the same filter; callback 2 writes labels[6] and 3 writes
            // names[6], the slots update loads for rows 2 and 3.
            for (i = 0; i < code.length(); i++) {
                if ((c = code.charAt(i)) != ' ') {
                    filteredCode = String.valueOf(filteredCode) + c;
                }
            }

            game.saveData.labels[6] = filteredCode;
        } else {
            if (callback == 3) {
                for (i = 0; i < code.length(); i++) {
                    if ((c = code.charAt(i)) != ' ') {
                        filteredCode = String.valueOf(filteredCode) + c;
                    }
                }
                game.saveData.names[6] = filteredCode;
            }
        }
    }
}

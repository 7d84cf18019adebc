/*
 * Runs one fight between the player's fighter and a computer opponent, from loading through the
 * rounds to the switch to the next scene. load builds the images and, for each side, eight
 * animations indexed by the same choice numbers that update and render use to pick the current
 * pose: 0 idle, 1 to 3 attacks, 4 and 5 guards, 6 hit reaction, 7 knockout. update reads digit
 * keys, rolls the opponent's actions, scores any attack that reaches frame 3, and drives the round
 * end and the curtain. render draws the state that update leaves. load must run before update,
 * render or onReset, which all touch the arrays it fills.
 */
package game;

import javax.microedition.lcdui.Graphics;

import jbase.core.GameContext;

import unnamed.AnimationData;
import unnamed.BaseScreen;
import unnamed.GridAnimation;
import unnamed.LinearMover;
import unnamed.PackedAnimation;
import unnamed.Sprite;
import unnamed.Util;

public final class DuelScreen
extends BaseScreen {
    private Game game;
    private Sprite titleImage;
    private Sprite carGauge;
    private Sprite gearGauge;
    private Sprite roadImage;
    private Sprite winMark;
    private Sprite backgroundImage;
    /**
     * Indexed by playerChoice, each entry is an animation built in load over playerFrames. Index 5
     * stays empty for character 4, whose guard keys both map to index 4.
     */
    private GridAnimation[] playerUnits;
    private GridAnimation[] opponentUnits;
    private AnimationData playerFrames;
    private AnimationData opponentFrames;
    private String[] fighterNames;
    /**
     * Current opponent animation index, numbered like playerChoice. Index 7, the knockout, is
     * never sent back to idle automatically, so it stays until the round is reset.
     */
    private int opponentChoice;
    /**
     * Special meter from 0 to 16. A roll of 3 attacks only when the meter reads exactly 16, and
     * that attack empties it. render draws 5 px per point.
     */
    private int opponentLevel;
    /**
     * Milliseconds of idleTime the opponent waits after a roll before acting on it. It is
     * recomputed on every roll.
     */
    private int waitLimit;
    private int startCountdown;
    private int idleTime;
    private int guardLimit;
    /**
     * Damage the player has taken. Opponent attacks 1, 2 and 3 add 2, 3 and 6, and reaching 31
     * knocks the fighter out. The player's bar loses 2 px per point.
     */
    private int playerScore;
    private int opponentScore;
    /**
     * Count of finished rounds that were not double knockouts. Each one shifts the intro banner up
     * by one 18 px row.
     */
    private int scrollRows;
    /**
     * Milliseconds spent closing the curtain. Divided by 10 it gives how far each half has moved,
     * and it counts back down once the curtain is shut.
     */
    private int scrollOffset;
    private int guardTimer;
    private int playerBlockTimer;
    private int opponentBlockTimer;
    /**
     * Blocked hits absorbed, from 0 to 10. At 10 a guard no longer stops damage. One point drains
     * for every 5000 ms of play, and each point trims 6 px from the player's block gauge.
     */
    private int playerSkips;
    private int opponentSkips;
    /**
     * Milliseconds since the round ended. update and render act when it reaches 1000, 3000, 4500
     * and 7000.
     */
    private int endTimer;
    private int wonCount;
    private int lostCount;
    /**
     * Round result: 0 while fighting, 4 when the player is knocked out, 5 when the opponent is, 6
     * when both are at once. render also uses it as the banner row index.
     */
    private int finishState;
    /**
     * Player's special meter, with the same range and capping rules as opponentLevel. Key 3 needs
     * it at exactly 16.
     */
    private int playerLevel;
    private int playerChoice;
    private int titleHeight;
    private int bannerHeight;
    private int arrowGap;
    private int arrowOffset;
    private int arrowWidth;
    private int roll;
    private int playerWins;
    private int opponentWins;
    /**
     * Opponent guard state that blocks the player's current attack: 2 for key 1, 1 for keys 2 and
     * 3. It is compared with opponentHoldState when the attack lands.
     */
    private int playerNextChoice;
    /**
     * Player's guard: 0 for none, 1 while key 4 is held, 2 while key 7 is held.
     */
    private int playerHoldState;
    private int opponentNextChoice;
    /**
     * Set to 1 or 2 while the opponent guards after a roll of 4 or 5, and to 3 otherwise. No
     * attack records 3 as its blocking value, so 3 never blocks.
     */
    private int opponentHoldState;
    private int randomPick;
    /**
     * guardTimer advances only while this is true, that is, while the opponent holds a guard.
     */
    private boolean guardTimed;
    private boolean actionAllowed;
    /**
     * Set once the player's attack has dealt its hit, so a frame 3 that lasts several updates
     * scores only once. It also pauses the opponent's roll and its wait clock until the opponent
     * returns to idle.
     */
    private boolean playerHitCounted;
    private boolean playerAttacking;
    private boolean waitingForRoll;
    private boolean opponentAttacking;
    private boolean opponentGuarding;
    private boolean playerGuarding4;
    private boolean playerGuarding7;
    private boolean rollDone;
    private boolean roundOver;
    private boolean curtainOpen;
    private boolean curtainClosing;
    private boolean flagShown;
    private boolean opponentHitCounted;
    private boolean leftBarShown;
    private boolean rightBarShown;
    /**
     * Set by render during the first 1000 ms after a knockout. While it is true, update stops
     * ticking both fighters' animations, so the final blow stays frozen on screen.
     */
    private boolean holdPlayerRows;
    private int cardX;
    private int cardTopY;
    private int cardTopY2;
    private int cardX2;
    private int playerLeftX;
    private int playerRightX;
    private int meterY;
    private int carLeftX;
    private int carRightX;
    private int carY;
    private int gearLeftX;
    private int gearRightX;
    private int gearY;
    private int roadX;
    private int roadY;
    private LinearMover leftRoadBar;
    private LinearMover rightRoadBar;
    private int curtainLeftX;
    private int curtainRightX;

    /**
     * Fills every field for a fresh fight from Config: the chosen characters, the difficulty and,
     * on difficulty 3, the damage carried over from the last stage. Each tickLoad advances the
     * progress that startLoad(65) opened. The System.gc calls between image loads ask for a
     * collection before the next large allocation.
     */
    public final void load() {
        this.game = (Game)GameContext.game;
        this.game.bigFont.setColor(Util.white);
        GameContext.game.startLoad(65);
        this.game.music.stopCurrent();
        GameContext.game.tickLoad();
        this.fighterNames = new String[5];
        this.fighterNames[0] = "MARI";
        this.fighterNames[1] = "ADELLE";
        this.fighterNames[2] = "JANETE";
        this.fighterNames[3] = "SAYURI";
        this.fighterNames[4] = "HEIDI";
        this.cardX = 13;
        this.cardX2 = 63;
        GameContext.game.tickLoad();
        // Both fighters are placed at the same height; only their x positions differ.
        this.cardTopY = this.cardTopY2 = Util.scaleY(510);
        GameContext.game.tickLoad();
        this.playerLeftX = Util.scaleX(15);
        this.playerRightX = Util.scaleX(575);
        this.meterY = Util.scaleY(5);
        GameContext.game.tickLoad();
        this.titleHeight = 21;
        this.bannerHeight = 15;
        this.arrowGap = 9;
        this.arrowOffset = 10;
        this.arrowWidth = 5;
        GameContext.game.tickLoad();
        this.carLeftX = Util.scaleX(65);
        this.carRightX = Util.scaleX(640);
        this.carY = Util.scaleY(95);
        this.gearLeftX = Util.scaleX(15);
        this.gearRightX = Util.scaleX(940);
        GameContext.game.tickLoad();
        this.gearY = Util.scaleY(620);
        // The curtain starts open: the left half sits fully off screen at -screenWidth/2, and the
        // right half starts at screenWidth.
        this.curtainLeftX = -(GameContext.game.screenWidth / 2);
        this.curtainRightX = GameContext.game.screenWidth;
        GameContext.game.tickLoad();
        this.opponentLevel = 0;
        this.playerLevel = 0;
        this.scrollOffset = 0;
        this.endTimer = 0;
        this.startCountdown = 0;
        this.idleTime = 0;
        GameContext.game.tickLoad();
        this.scrollRows = 0;
        this.opponentSkips = 0;
        this.playerSkips = 0;
        // difficulty 3 carries the player's damage over from the previous stage
        if (Config.difficulty != 3) {
            this.opponentScore = 0;
            this.playerScore = 0;
        } else {
            this.playerScore = Config.carriedDamage;
            this.opponentScore = 0;
        }
        this.guardTimed = false;
        this.waitingForRoll = false;
        this.rollDone = false;
        this.opponentAttacking = false;
        this.playerAttacking = false;
        GameContext.game.tickLoad();
        this.playerGuarding7 = false;
        this.playerGuarding4 = false;
        this.opponentGuarding = false;
        this.playerHitCounted = false;
        this.opponentHitCounted = false;
        this.flagShown = false;
        this.holdPlayerRows = false;
        this.rightBarShown = false;
        this.leftBarShown = false;
        this.curtainClosing = false;
        this.roundOver = false;
        this.actionAllowed = false;
        this.curtainOpen = true;
        GameContext.game.tickLoad();
        this.opponentUnits = null;
        this.playerUnits = null;
        this.wonCount = 0;
        this.lostCount = 0;
        this.finishState = 0;
        this.opponentChoice = 0;
        this.playerChoice = 0;
        this.playerHoldState = 0;
        this.opponentNextChoice = 0;
        this.playerNextChoice = 0;
        this.opponentWins = 0;
        this.playerWins = 0;
        // The opponent starts at 3, the value it returns to whenever it is not guarding.
        this.opponentHoldState = 3;
        GameContext.game.tickLoad();
        System.gc();
        GameContext.game.tickLoad();
        // The background follows the opponent character, with one image for each of characters 0
        // to 4.
        switch (Config.opponentCharacter) {
            case 0: {
                this.backgroundImage = new Sprite("52");
                break;
            }
            case 1: {
                this.backgroundImage = new Sprite("53");
                break;
            }
            case 2: {
                this.backgroundImage = new Sprite("54");
                break;
            }
            case 3: {
                this.backgroundImage = new Sprite("51");
                break;
            }
            case 4: {
                this.backgroundImage = new Sprite("55");
            }
        }
        this.titleImage = new Sprite("3");
        this.roadImage = new Sprite("43");
        GameContext.game.tickLoad();
        // Centres the road banner horizontally.
        this.roadX = (GameContext.screenWidth - this.roadImage.width) / 2;
        this.roadY = Util.scaleY(300);
        // Both movers start at the banner height. render attaches leftRoadBar and then
        // rightRoadBar to the road sprite during the intro, and update rebuilds both one row
        // higher for each later round.
        this.leftRoadBar = new LinearMover(this.roadX, this.roadY, 170);
        this.rightRoadBar = new LinearMover(GameContext.screenWidth, this.roadY, 170);
        this.carGauge = new Sprite("1");
        GameContext.game.tickLoad();
        this.gearGauge = new Sprite("2");
        this.winMark = new Sprite("29");
        GameContext.game.tickLoad();
        this.playerUnits = new GridAnimation[8];
        this.opponentUnits = new GridAnimation[8];
        GameContext.game.tickLoad();
        System.gc();
        // Each side gets its own AnimationData from its character number. The loop below wraps it
        // in eight animation objects.
        switch (Config.playerCharacter) {
            case 0: {
                this.playerFrames = new AnimationData("63", "62", false);
                break;
            }
            case 1: {
                this.playerFrames = new AnimationData("67", "66", false);
                break;
            }
            case 2: {
                this.playerFrames = new AnimationData("71", "70", false);
                break;
            }
            case 3: {
                this.playerFrames = new AnimationData("59", "58", false);
                break;
            }
            case 4: {
                this.playerFrames = new AnimationData("75", "74", false);
            }
        }
        System.gc();
        GameContext.game.tickLoad();
        switch (Config.opponentCharacter) {
            case 0: {
                this.opponentFrames = new AnimationData("61", "60", false);
                break;
            }
            case 1: {
                this.opponentFrames = new AnimationData("65", "64", false);
                break;
            }
            case 2: {
                this.opponentFrames = new AnimationData("69", "68", false);
                break;
            }
            case 3: {
                this.opponentFrames = new AnimationData("57", "56", false);
                break;
            }
            case 4: {
                this.opponentFrames = new AnimationData("73", "72", false);
            }
        }
        System.gc();
        GameContext.game.tickLoad();
        // Unit 0 is the idle pose. It takes frames (0..5, 0) and gets loop(0); the only other unit
        // given loop(0) is the character-4 guard.
        this.playerUnits[0] = new PackedAnimation(this.playerFrames);
        this.playerUnits[0].clearFrames();
        GameContext.game.tickLoad();
        this.playerUnits[0].addFrame(0, 0);
        this.playerUnits[0].addFrame(1, 0);
        GameContext.game.tickLoad();
        this.playerUnits[0].addFrame(2, 0);
        this.playerUnits[0].addFrame(3, 0);
        GameContext.game.tickLoad();
        this.playerUnits[0].addFrame(4, 0);
        this.playerUnits[0].addFrame(5, 0);
        GameContext.game.tickLoad();
        this.playerUnits[0].loop(0);
        this.playerUnits[0].frameDelay = 120;
        this.playerUnits[0].setPosition(this.cardX, this.cardTopY);
        GameContext.game.tickLoad();
        this.opponentUnits[0] = new PackedAnimation(this.opponentFrames);
        GameContext.game.tickLoad();
        this.opponentUnits[0].clearFrames();
        GameContext.game.tickLoad();
        this.opponentUnits[0].addFrame(0, 0);
        this.opponentUnits[0].addFrame(1, 0);
        GameContext.game.tickLoad();
        this.opponentUnits[0].addFrame(2, 0);
        this.opponentUnits[0].addFrame(3, 0);
        GameContext.game.tickLoad();
        this.opponentUnits[0].addFrame(4, 0);
        this.opponentUnits[0].addFrame(5, 0);
        GameContext.game.tickLoad();
        this.opponentUnits[0].loop(0);
        this.opponentUnits[0].frameDelay = 120;
        this.opponentUnits[0].setPosition(this.cardX2, this.cardTopY2);
        GameContext.game.tickLoad();
        // Units 1 to 7 are built in one pass. Units 1 to 3 are the attacks from rows 1 to 3. Units
        // 4 and 5 are the guards from row 4. Units 6 and 7 share row 5: unit 6 uses its first
        // three frames as the hit reaction and unit 7 uses all six as the knockout.
        int n = 1;
        while (n < 8) {
            this.playerUnits[n] = new PackedAnimation(this.playerFrames);
            this.playerUnits[n].clearFrames();
            GameContext.game.tickLoad();
            this.opponentUnits[n] = new PackedAnimation(this.opponentFrames);
            this.opponentUnits[n].clearFrames();
            GameContext.game.tickLoad();
            // Every attack has six frames, and update scores a hit on frame index 3, so the delay
            // set here decides how soon that frame arrives: 120 for attack 1, 150 for attacks 2
            // and 3.
            if (n < 4) {
                this.playerUnits[n].addFrame(0, n);
                this.playerUnits[n].addFrame(1, n);
                this.playerUnits[n].addFrame(2, n);
                this.playerUnits[n].addFrame(3, n);
                this.playerUnits[n].addFrame(4, n);
                this.playerUnits[n].addFrame(5, n);
                GameContext.game.tickLoad();
                this.opponentUnits[n].addFrame(0, n);
                this.opponentUnits[n].addFrame(1, n);
                this.opponentUnits[n].addFrame(2, n);
                this.opponentUnits[n].addFrame(3, n);
                this.opponentUnits[n].addFrame(4, n);
                this.opponentUnits[n].addFrame(5, n);
                GameContext.game.tickLoad();
                switch (n) {
                    case 1: {
                        this.playerUnits[n].frameDelay = 120;
                        this.opponentUnits[n].frameDelay = 120;
                        break;
                    }
                    case 2: 
                    case 3: {
                        this.playerUnits[n].frameDelay = 150;
                        this.opponentUnits[n].frameDelay = 150;
                    }
                }
                GameContext.game.tickLoad();
            } else {
                switch (n) {
                    // Character 4 gets one looping three-frame guard used for both guard keys.
                    // Other characters get a two-frame guard here and a second one in unit 5.
                    case 4: {
                        if (Config.playerCharacter == 4) {
                            this.playerUnits[n].addFrame(0, n);
                            this.playerUnits[n].addFrame(1, n);
                            this.playerUnits[n].addFrame(2, n);
                            this.playerUnits[n].loop(0);
                            this.playerUnits[n].frameDelay = 120;
                        } else {
                            this.playerUnits[n].addFrame(1, n);
                            this.playerUnits[n].addFrame(2, n);
                            this.playerUnits[n].frameDelay = 85;
                        }
                        if (Config.opponentCharacter == 4) {
                            this.opponentUnits[n].addFrame(0, n);
                            this.opponentUnits[n].addFrame(1, n);
                            this.opponentUnits[n].addFrame(2, n);
                            this.opponentUnits[n].loop(0);
                            this.opponentUnits[n].frameDelay = 120;
                        } else {
                            this.opponentUnits[n].addFrame(1, n);
                            this.opponentUnits[n].addFrame(2, n);
                            this.opponentUnits[n].frameDelay = 85;
                        }
                        GameContext.game.tickLoad();
                        break;
                    }
                    // For character 4 this unit gets no frames; update never selects index 5 for
                    // that character.
                    case 5: {
                        if (Config.playerCharacter != 4) {
                            this.playerUnits[n].addFrame(4, 4);
                            this.playerUnits[n].addFrame(5, 4);
                            this.playerUnits[n].frameDelay = 85;
                        }
                        if (Config.opponentCharacter != 4) {
                            this.opponentUnits[n].addFrame(4, 4);
                            this.opponentUnits[n].addFrame(5, 4);
                            this.opponentUnits[n].frameDelay = 85;
                        }
                        GameContext.game.tickLoad();
                        break;
                    }
                    case 6: {
                        this.playerUnits[n].addFrame(0, 5);
                        this.playerUnits[n].addFrame(1, 5);
                        this.playerUnits[n].addFrame(2, 5);
                        this.playerUnits[n].frameDelay = 85;
                        this.opponentUnits[n].addFrame(0, 5);
                        this.opponentUnits[n].addFrame(1, 5);
                        this.opponentUnits[n].addFrame(2, 5);
                        this.opponentUnits[n].frameDelay = 85;
                        GameContext.game.tickLoad();
                        break;
                    }
                    case 7: {
                        this.playerUnits[n].addFrame(0, 5);
                        this.playerUnits[n].addFrame(1, 5);
                        this.playerUnits[n].addFrame(2, 5);
                        this.playerUnits[n].addFrame(3, 5);
                        this.playerUnits[n].addFrame(4, 5);
                        this.playerUnits[n].addFrame(5, 5);
                        this.playerUnits[n].frameDelay = 140;
                        this.opponentUnits[n].addFrame(0, 5);
                        this.opponentUnits[n].addFrame(1, 5);
                        this.opponentUnits[n].addFrame(2, 5);
                        this.opponentUnits[n].addFrame(3, 5);
                        this.opponentUnits[n].addFrame(4, 5);
                        this.opponentUnits[n].addFrame(5, 5);
                        this.opponentUnits[n].frameDelay = 140;
                        GameContext.game.tickLoad();
                    }
                }
            }
            // All of a side's animations share one position, so changing the choice swaps the
            // drawn pose in place.
            this.playerUnits[n].setPosition(this.cardX, this.cardTopY);
            this.opponentUnits[n].setPosition(this.cardX2, this.cardTopY2);
            GameContext.game.tickLoad();
            ++n;
        }
        System.gc();
        GameContext.game.tickLoad();
        // Music restarts only when sound is on. The previous track was stopped at the start of
        // load either way.
        if (Config.soundOn) {
            this.game.music.switchTo(Config.mediaIds[1]);
        }
        GameContext.game.tickLoad();
    }

    @Override
    public final void drawLoading(Graphics g2) {
        this.game.drawLoadingScreen(g2);
        g2.translate(32, 40);
        switch (Config.opponentCharacter) {
            case 0: {
                this.game.bigFont.drawCentered(g2, new StringBuffer().append("FASE ").append(Config.stage + 1).append(": ").append("Florian\u00f3polis").toString(), Util.scaleY(100));
                break;
            }
            case 1: {
                this.game.bigFont.drawCentered(g2, new StringBuffer().append("FASE ").append(Config.stage + 1).append(": ").append("Paris").toString(), Util.scaleY(100));
                break;
            }
            case 2: {
                this.game.bigFont.drawCentered(g2, new StringBuffer().append("FASE ").append(Config.stage + 1).append(": ").append("New York").toString(), Util.scaleY(100));
                break;
            }
            case 3: {
                this.game.bigFont.drawCentered(g2, new StringBuffer().append("FASE ").append(Config.stage + 1).append(": ").append("Tokyo").toString(), Util.scaleY(100));
                break;
            }
            case 4: {
                this.game.bigFont.drawCentered(g2, new StringBuffer().append("FASE ").append(Config.stage + 1).append(": ").append("Berlin").toString(), Util.scaleY(100));
            }
        }
        g2.translate(-32, -40);
    }

    @Override
    public final void onReset() {
        int n;
        this.titleImage.onReset();
        this.carGauge.onReset();
        this.gearGauge.onReset();
        this.roadImage.onReset();
        this.winMark.onReset();
        this.backgroundImage.onReset();
        for (n = 0; n < 8; ++n) {
            this.playerUnits[n].onReset();
            this.opponentUnits[n].onReset();
            this.playerUnits[n] = null;
            this.opponentUnits[n] = null;
        }
        this.game = null;
        this.playerUnits = null;
        this.opponentUnits = null;
        this.playerFrames = null;
        this.opponentFrames = null;
        this.gearGauge = null;
        this.carGauge = null;
        this.titleImage = null;
        this.backgroundImage = null;
        System.gc();
    }

    /**
     * Advances the fight by deltaMs in a fixed order: pause check, timers, player keys, returns to
     * idle, hit resolution, the opponent's roll, animation ticks, and then the round-end curtain.
     * Hit resolution reads frameIndex before this update's tick, so it sees the frame that the
     * previous update's tick left.
     */
    public final void update(int deltaMs) {
        if (this.consumeSelect()) {
            this.game.setScene(new MainMenuScreen());
        }
        if (this.selectArmed) {
            return;
        }
        // Once the opponent's hit animation has finished, guardTimer jumps to the limit, so a guard
        // still running ends on this update.
        if (this.opponentUnits[6].isFinished()) {
            this.guardTimer = this.guardLimit;
        }
        // scrollOffset grows only while the curtain is open and closing. Afterwards it drains by
        // deltaMs per update and is clamped to 0 on the update after it first goes to 0 or below.
        if (this.curtainOpen && this.curtainClosing) {
            this.scrollOffset += deltaMs;
        } else if (this.scrollOffset > 0) {
            this.scrollOffset -= deltaMs;
        } else {
            this.scrollOffset = 0;
        }
        // Absorbed-block points drain one per 5000 ms of fight time. Subtracting 5000 rather than
        // zeroing keeps the overshoot, so 5030 ms leaves 30 ms toward the next point. The timer
        // keeps its remainder when the count reaches 0.
        if (this.playerSkips > 0 && this.actionAllowed) {
            this.playerBlockTimer += deltaMs;
            if (this.playerBlockTimer >= 5000) {
                this.playerBlockTimer -= 5000;
                --this.playerSkips;
            }
        }
        if (this.opponentSkips > 0 && this.actionAllowed) {
            this.opponentBlockTimer += deltaMs;
            if (this.opponentBlockTimer >= 5000) {
                this.opponentBlockTimer -= 5000;
                --this.opponentSkips;
            }
        }
        if (this.roundOver) {
            this.endTimer += deltaMs;
        }
        // The first 6000 ms of each round are the intro, with actions off. Once the countdown
        // reaches 6000 it is pinned at 6001, so this block stops adding time and render's intro
        // banner, shown up to 6000, ends.
        if (this.startCountdown < 6000) {
            this.startCountdown += deltaMs;
            this.actionAllowed = false;
        }
        if (!this.roundOver && this.startCountdown >= 6000) {
            this.actionAllowed = true;
            this.startCountdown = 6001;
        }
        // The opponent's wait clock runs only while a roll is pending and neither the player's hit
        // nor the opponent's attack is in progress.
        if (this.waitingForRoll && !this.playerHitCounted && !this.opponentAttacking) {
            this.idleTime += deltaMs;
        }
        if (this.guardTimed) {
            this.guardTimer += deltaMs;
        }
        // Keys 1 to 3 start an attack only from idle, and each key is cleared once taken, so one
        // press gives one attack. Because each check needs playerChoice 0, the first key tested
        // wins when several are down. Each branch also records the opponent guard that would block
        // the attack.
        if (GameContext.game.digitKeys[1] && this.playerChoice == 0 && this.actionAllowed) {
            this.playerChoice = 1;
            this.playerUnits[this.playerChoice].reset();
            this.playerAttacking = true;
            GameContext.game.digitKeys[1] = false;
            this.playerNextChoice = 2;
        }
        if (GameContext.game.digitKeys[2] && this.playerChoice == 0 && this.actionAllowed) {
            this.playerChoice = 2;
            this.playerUnits[this.playerChoice].reset();
            this.playerAttacking = true;
            GameContext.game.digitKeys[2] = false;
            this.playerNextChoice = 1;
        }
        // The heavy attack needs a full meter and empties it.
        if (GameContext.game.digitKeys[3] && this.playerChoice == 0 && this.playerLevel == 16 && this.actionAllowed) {
            this.playerLevel = 0;
            this.playerChoice = 3;
            this.playerUnits[this.playerChoice].reset();
            this.playerAttacking = true;
            GameContext.game.digitKeys[3] = false;
            this.playerNextChoice = 1;
        }
        // Guard keys are not cleared. The guard lasts while the key stays down and ends in the
        // release checks below.
        if (GameContext.game.digitKeys[4] && this.playerChoice == 0 && this.actionAllowed) {
            this.playerChoice = 4;
            this.playerGuarding4 = true;
            this.playerHoldState = 1;
        }
        // Character 4 shows animation 4 for this guard too, but the hold state is still 2, so the
        // guard's blocking value follows the key, not the animation.
        if (GameContext.game.digitKeys[7] && this.playerChoice == 0 && this.actionAllowed) {
            if (Config.playerCharacter == 4) {
                this.playerChoice = 4;
            } else {
                this.playerChoice = 5;
            }
            this.playerGuarding7 = true;
            this.playerHoldState = 2;
        }
        // A finished non-guard animation returns the player to idle, except the knockout, which
        // stays until the round restarts. Clearing opponentHitCounted here lets the opponent's
        // next attack count.
        if (!this.playerGuarding4 && !this.playerGuarding7 && this.playerUnits[this.playerChoice].isFinished() && this.playerChoice != 7) {
            this.playerUnits[this.playerChoice].reset();
            this.playerChoice = 0;
            this.playerAttacking = false;
            this.opponentHitCounted = false;
        }
        // Releasing key 4 ends the guard at once and resets whichever animation was showing,
        // including a hit reaction.
        if (this.playerGuarding4 && !GameContext.game.digitKeys[4] && this.actionAllowed) {
            this.playerUnits[this.playerChoice].reset();
            this.playerChoice = 0;
            this.playerGuarding4 = false;
            this.playerAttacking = false;
            this.opponentHitCounted = false;
            this.playerHoldState = 0;
        }
        // While key 4 stays down, once the hit animation has finished after a counted opponent
        // hit, the player drops to idle. The guard flag stays set, so the next update's key 4
        // check selects the guard animation again.
        if (this.playerGuarding4 && GameContext.game.digitKeys[4] && this.actionAllowed && this.playerUnits[6].isFinished() && this.opponentHitCounted) {
            this.playerChoice = 0;
            this.opponentHitCounted = false;
            this.playerHoldState = 1;
        }
        if (this.playerGuarding7 && !GameContext.game.digitKeys[7] && this.actionAllowed) {
            this.playerUnits[this.playerChoice].reset();
            this.playerChoice = 0;
            this.playerGuarding7 = false;
            this.playerAttacking = false;
            this.opponentHitCounted = false;
            this.playerHoldState = 0;
        }
        // This works as for key 4, except that the hold state falls to 0 until the next update's
        // key 7 check sets it back to 2.
        if (this.playerGuarding7 && GameContext.game.digitKeys[7] && this.actionAllowed && this.playerUnits[6].isFinished() && this.opponentHitCounted) {
            this.playerChoice = 0;
            this.opponentHitCounted = false;
            this.playerHoldState = 0;
        }
        // When the opponent's attack or hit reaction ends it returns to idle with hold state 3 (no
        // guard), and playerHitCounted is cleared so the player's next hit counts.
        if (!this.opponentGuarding && this.opponentUnits[this.opponentChoice].isFinished() && this.opponentChoice != 7) {
            this.opponentUnits[this.opponentChoice].reset();
            this.opponentChoice = 0;
            this.opponentHoldState = 3;
            this.opponentAttacking = false;
            this.playerHitCounted = false;
        }
        // The opponent's guard lasts guardLimit ms, counted by guardTimer while guardTimed is set. Ending
        // it also discards any pending roll.
        if (this.opponentGuarding && this.guardTimer >= this.guardLimit && this.actionAllowed) {
            this.opponentUnits[this.opponentChoice].reset();
            this.opponentChoice = 0;
            this.playerHitCounted = false;
            this.opponentAttacking = false;
            this.opponentGuarding = false;
            this.guardTimed = false;
            this.waitingForRoll = false;
            this.rollDone = false;
            this.guardTimer = 0;
            this.idleTime = 0;
            this.opponentHoldState = 3;
        }
        // When both sides are mid-attack and both reach frame 3 in the same update, it is a clash,
        // scored both ways with no guard check. Otherwise, whichever side reaches frame 3 while
        // the other is still before it lands alone.
        if (this.playerAttacking && this.opponentAttacking) {
            if (this.playerUnits[this.playerChoice].frameIndex == 3 && this.opponentUnits[this.opponentChoice].frameIndex == 3) {
                // Each attack adds 2, 3 or 6 for choices 1, 2 and 3 to the other side's damage.
                if (this.playerChoice == 1) {
                    this.opponentScore += 2;
                }
                if (this.playerChoice == 2) {
                    this.opponentScore += 3;
                }
                if (this.playerChoice == 3) {
                    this.opponentScore += 6;
                }
                if (this.opponentChoice == 1) {
                    this.playerScore += 2;
                }
                if (this.opponentChoice == 2) {
                    this.playerScore += 3;
                }
                if (this.opponentChoice == 3) {
                    this.playerScore += 6;
                }
                // 31 is the knockout threshold. A total of 30 or less plays only the hit reaction,
                // while, for example, 28 + 3 = 31 ends the round.
                if (this.playerScore < 31) {
                    this.playerChoice = 6;
                    this.playerUnits[this.playerChoice].reset();
                } else {
                    this.playerChoice = 7;
                    this.playerUnits[this.playerChoice].reset();
                    this.roundOver = true;
                    this.actionAllowed = false;
                }
                if (this.opponentScore < 31) {
                    this.opponentChoice = 6;
                    this.opponentUnits[this.opponentChoice].reset();
                } else {
                    this.opponentChoice = 7;
                    this.opponentUnits[this.opponentChoice].reset();
                    this.roundOver = true;
                    this.actionAllowed = false;
                }
                // A double knockout counts for neither side and sets finishState to 6.
                if (this.playerChoice == 7 && this.opponentChoice == 7) {
                    this.finishState = 6;
                } else {
                    if (this.playerChoice == 7) {
                        ++this.opponentWins;
                        this.finishState = 4;
                    }
                    if (this.opponentChoice == 7) {
                        ++this.playerWins;
                        this.finishState = 5;
                    }
                }
                this.opponentGuarding = false;
                this.playerAttacking = false;
                this.opponentAttacking = false;
                // Both hits are marked as counted, so an attack that stays on frame 3 for several updates
                // scores only once.
                this.playerHitCounted = true;
                this.opponentHitCounted = true;
                // A clash fills both meters by 3, capped at 16: 12 becomes 15, and 13 or more
                // becomes 16.
                if (this.playerLevel < 13) {
                    this.playerLevel += 3;
                } else {
                    this.playerLevel = 16;
                }
                if (this.opponentLevel < 13) {
                    this.opponentLevel += 3;
                } else {
                    this.opponentLevel = 16;
                }
            } else {
                // The player lands first while the opponent's attack is still winding up. That
                // attack is cancelled by switching the opponent to its hit reaction or knockout.
                if (this.playerUnits[this.playerChoice].frameIndex == 3 && this.opponentUnits[this.opponentChoice].frameIndex < 3 && !this.playerHitCounted) {
                    if (this.playerChoice == 1) {
                        this.opponentScore += 2;
                    }
                    if (this.playerChoice == 2) {
                        this.opponentScore += 3;
                    }
                    if (this.playerChoice == 3) {
                        this.opponentScore += 6;
                    }
                    if (this.opponentScore < 31) {
                        this.opponentChoice = 6;
                        this.opponentUnits[this.opponentChoice].reset();
                    } else {
                        this.opponentChoice = 7;
                        this.opponentUnits[this.opponentChoice].reset();
                        this.roundOver = true;
                        this.actionAllowed = false;
                        this.finishState = 5;
                        ++this.playerWins;
                    }
                    this.playerAttacking = false;
                    this.opponentAttacking = false;
                    this.playerHitCounted = true;
                    // The side that is hit gains more meter. The player gains 1 up to 16, and the
                    // opponent gains 2, with 14 and above going straight to 16.
                    if (this.playerLevel < 16) {
                        ++this.playerLevel;
                    } else {
                        this.playerLevel = 16;
                    }
                    if (this.opponentLevel < 14) {
                        this.opponentLevel += 2;
                    } else {
                        this.opponentLevel = 16;
                    }
                }
                // Mirror case: the opponent lands first and the player's attack is cancelled. Here
                // the player's meter gains 2 and the opponent's gains 1.
                if (this.opponentUnits[this.opponentChoice].frameIndex == 3 && this.playerUnits[this.playerChoice].frameIndex < 3 && !this.opponentHitCounted) {
                    if (this.opponentChoice == 1) {
                        this.playerScore += 2;
                    }
                    if (this.opponentChoice == 2) {
                        this.playerScore += 3;
                    }
                    if (this.opponentChoice == 3) {
                        this.playerScore += 6;
                    }
                    if (this.playerScore < 31) {
                        this.playerChoice = 6;
                        this.playerUnits[this.playerChoice].reset();
                    } else {
                        this.playerChoice = 7;
                        this.playerUnits[this.playerChoice].reset();
                        this.roundOver = true;
                        this.actionAllowed = false;
                        this.finishState = 4;
                        ++this.opponentWins;
                    }
                    this.playerAttacking = false;
                    this.opponentAttacking = false;
                    this.opponentHitCounted = true;
                    if (this.playerLevel < 14) {
                        this.playerLevel += 2;
                    } else {
                        this.playerLevel = 16;
                    }
                    if (this.opponentLevel < 15) {
                        ++this.opponentLevel;
                    } else {
                        this.opponentLevel = 16;
                    }
                }
            }
        } else {
            // Only the player is attacking. Against an opponent other than character 4, the hit is
            // blocked when opponentHoldState equals the guard recorded for this attack. Against
            // character 4, any active guard blocks. A blocked hit stores one absorbed point
            // instead; once 10 are stored, the damage goes through without a hit reaction.
            if (this.playerAttacking && !this.opponentAttacking && this.playerUnits[this.playerChoice].frameIndex == 3 && !this.playerHitCounted) {
                if (Config.opponentCharacter != 4) {
                    // a matching guard blocks the hit and fills the opponent's block gauge instead
                    if (this.playerNextChoice != this.opponentHoldState) {
                        if (this.playerChoice == 1) {
                            this.opponentScore += 2;
                        }
                        if (this.playerChoice == 2) {
                            this.opponentScore += 3;
                        }
                        if (this.playerChoice == 3) {
                            this.opponentScore += 6;
                        }
                        if (this.opponentScore < 31) {
                            this.opponentUnits[this.opponentChoice].reset();
                            this.opponentChoice = 6;
                        } else {
                            this.opponentChoice = 7;
                            this.opponentUnits[this.opponentChoice].reset();
                            this.roundOver = true;
                            this.actionAllowed = false;
                            this.finishState = 5;
                            ++this.playerWins;
                        }
                        this.playerHitCounted = true;
                        if (this.playerLevel < 16) {
                            ++this.playerLevel;
                        } else {
                            this.playerLevel = 16;
                        }
                        if (this.opponentLevel < 14) {
                            this.opponentLevel += 2;
                        } else {
                            this.opponentLevel = 16;
                        }
                    } else if (this.opponentSkips < 10) {
                        ++this.opponentSkips;
                    } else {
                        // At 10 stored points the damage lands, but the opponent keeps its current
                        // animation unless this blow reaches 31. Neither the hit flag nor the
                        // meters change.
                        if (this.playerChoice == 1) {
                            this.opponentScore += 2;
                        }
                        if (this.playerChoice == 2) {
                            this.opponentScore += 3;
                        }
                        if (this.playerChoice == 3) {
                            this.opponentScore += 6;
                        }
                        if (this.opponentScore >= 31) {
                            this.opponentChoice = 7;
                            this.opponentUnits[this.opponentChoice].reset();
                            this.roundOver = true;
                            this.actionAllowed = false;
                            this.finishState = 5;
                            ++this.playerWins;
                        }
                    }
                } else if (!this.opponentGuarding) {
                    if (this.playerChoice == 1) {
                        this.opponentScore += 2;
                    }
                    if (this.playerChoice == 2) {
                        this.opponentScore += 3;
                    }
                    if (this.playerChoice == 3) {
                        this.opponentScore += 6;
                    }
                    if (this.opponentScore < 31) {
                        this.opponentUnits[this.opponentChoice].reset();
                        this.opponentChoice = 6;
                    } else {
                        this.opponentChoice = 7;
                        this.opponentUnits[this.opponentChoice].reset();
                        this.roundOver = true;
                        this.actionAllowed = false;
                        this.finishState = 5;
                        ++this.playerWins;
                    }
                    this.playerHitCounted = true;
                    if (this.playerLevel < 16) {
                        ++this.playerLevel;
                    } else {
                        this.playerLevel = 16;
                    }
                    if (this.opponentLevel < 14) {
                        this.opponentLevel += 2;
                    } else {
                        this.opponentLevel = 16;
                    }
                } else if (this.opponentSkips < 10) {
                    ++this.opponentSkips;
                } else {
                    if (this.playerChoice == 1) {
                        this.opponentScore += 2;
                    }
                    if (this.playerChoice == 2) {
                        this.opponentScore += 3;
                    }
                    if (this.playerChoice == 3) {
                        this.opponentScore += 6;
                    }
                    if (this.opponentScore >= 31) {
                        this.opponentChoice = 7;
                        this.opponentUnits[this.opponentChoice].reset();
                        this.roundOver = true;
                        this.actionAllowed = false;
                        this.finishState = 5;
                        ++this.playerWins;
                    }
                }
                // In every case the player's attack is spent and any pending roll is discarded, so
                // the opponent starts a new roll once it is idle again.
                this.playerAttacking = false;
                this.waitingForRoll = false;
                this.rollDone = false;
                this.idleTime = 0;
            }
            // Mirror of the block above for the opponent's attack against the player's guard,
            // using opponentNextChoice, playerHoldState and playerSkips. A character-4 player
            // blocks with either guard key held.
            if (!this.playerAttacking && this.opponentAttacking && this.opponentUnits[this.opponentChoice].frameIndex == 3 && !this.opponentHitCounted) {
                if (Config.playerCharacter != 4) {
                    if (this.opponentNextChoice != this.playerHoldState) {
                        if (this.opponentChoice == 1) {
                            this.playerScore += 2;
                        }
                        if (this.opponentChoice == 2) {
                            this.playerScore += 3;
                        }
                        if (this.opponentChoice == 3) {
                            this.playerScore += 6;
                        }
                        if (this.playerScore < 31) {
                            this.playerChoice = 6;
                            this.playerUnits[this.playerChoice].reset();
                        } else {
                            this.playerChoice = 7;
                            this.playerUnits[this.playerChoice].reset();
                            this.roundOver = true;
                            this.actionAllowed = false;
                            this.finishState = 4;
                            ++this.opponentWins;
                        }
                        this.opponentHitCounted = true;
                        if (this.playerLevel < 14) {
                            this.playerLevel += 2;
                        } else {
                            this.playerLevel = 16;
                        }
                        if (this.opponentLevel < 15) {
                            ++this.opponentLevel;
                        } else {
                            this.opponentLevel = 16;
                        }
                    } else if (this.playerSkips < 10) {
                        ++this.playerSkips;
                    } else {
                        if (this.opponentChoice == 1) {
                            this.playerScore += 2;
                        }
                        if (this.opponentChoice == 2) {
                            this.playerScore += 3;
                        }
                        if (this.opponentChoice == 3) {
                            this.playerScore += 6;
                        }
                        if (this.playerScore >= 31) {
                            this.playerChoice = 7;
                            this.playerUnits[this.playerChoice].reset();
                            this.roundOver = true;
                            this.actionAllowed = false;
                            this.finishState = 4;
                            ++this.opponentWins;
                        }
                    }
                } else if (!this.playerGuarding4 && !this.playerGuarding7) {
                    if (this.opponentChoice == 1) {
                        this.playerScore += 2;
                    }
                    if (this.opponentChoice == 2) {
                        this.playerScore += 3;
                    }
                    if (this.opponentChoice == 3) {
                        this.playerScore += 6;
                    }
                    if (this.playerScore < 31) {
                        this.playerChoice = 6;
                        this.playerUnits[this.playerChoice].reset();
                    } else {
                        this.playerChoice = 7;
                        this.playerUnits[this.playerChoice].reset();
                        this.roundOver = true;
                        this.actionAllowed = false;
                        this.finishState = 4;
                        ++this.opponentWins;
                    }
                    this.opponentHitCounted = true;
                    if (this.playerLevel < 14) {
                        this.playerLevel += 2;
                    } else {
                        this.playerLevel = 16;
                    }
                    if (this.opponentLevel < 15) {
                        ++this.opponentLevel;
                    } else {
                        this.opponentLevel = 16;
                    }
                } else if (this.playerSkips < 10) {
                    ++this.playerSkips;
                } else {
                    if (this.opponentChoice == 1) {
                        this.playerScore += 2;
                    }
                    if (this.opponentChoice == 2) {
                        this.playerScore += 3;
                    }
                    if (this.opponentChoice == 3) {
                        this.playerScore += 6;
                    }
                    if (this.playerScore >= 31) {
                        this.playerChoice = 7;
                        this.playerUnits[this.playerChoice].reset();
                        this.roundOver = true;
                        this.actionAllowed = false;
                        this.finishState = 4;
                        ++this.opponentWins;
                    }
                }
                this.opponentAttacking = false;
            }
        }
        // The opponent decides only when it is idle, not guarding, with no player hit pending and
        // actions allowed. A roll is drawn once and kept, guarded by rollDone, until idleTime
        // reaches waitLimit. It is then acted on: 1 or 2 attack, 3 makes the heavy attack if the
        // meter is full, 4 or 5 guard, and 6 does nothing.
        if (!this.playerHitCounted && this.opponentChoice == 0 && !this.opponentAttacking && !this.opponentGuarding && this.actionAllowed) {
            if (!this.rollDone) {
                this.roll = Util.randomRange(1, 6);
                if (this.roll != 6) {
                    this.opponentHoldState = 3;
                    // The blocking guard for each opponent attack matches the player's keys. Roll
                    // 1, like key 1, is stopped by hold state 2, and rolls 2 and 3 are stopped by
                    // hold state 1.
                    if (this.roll == 1) {
                        this.opponentNextChoice = 2;
                        this.opponentHoldState = 3;
                    }
                    if (this.roll == 2) {
                        this.opponentNextChoice = 1;
                        this.opponentHoldState = 3;
                    }
                    if (this.roll == 3) {
                        this.opponentNextChoice = 1;
                        this.opponentHoldState = 3;
                    }
                    // Higher difficulties act sooner: waitLimit is 400 ms minus 150 per difficulty
                    // level, so 250 ms at difficulty 1 and 100 ms at 2. On difficulty 3 it falls
                    // by 10 ms per stage instead, giving 400 at stage 0 and 350 at stage 5, and it
                    // never goes below 0.
                    if (Config.difficulty != 3) {
                        this.waitLimit = 400 - 150 * Config.difficulty;
                    } else {
                        this.waitLimit = 400 - 10 * Config.stage;
                        if (this.waitLimit < 0) {
                            this.waitLimit = 0;
                        }
                    }
                } else {
                    // A roll of 6 waits 250 ms longer than the other rolls before being spent, for
                    // example 650 ms at difficulty 0.
                    if (Config.difficulty != 3) {
                        this.waitLimit = 650 - 150 * Config.difficulty;
                    } else {
                        this.waitLimit = 650 - 10 * Config.stage;
                        if (this.waitLimit < 0) {
                            this.waitLimit = 0;
                        }
                    }
                    this.opponentHoldState = 3;
                }
                this.waitingForRoll = true;
                this.rollDone = true;
            }
            if (this.idleTime >= this.waitLimit) {
                switch (this.roll) {
                    case 1: 
                    case 2: {
                        this.idleTime = 0;
                        this.opponentChoice = this.roll;
                        this.opponentUnits[this.opponentChoice].reset();
                        this.opponentAttacking = true;
                        this.waitingForRoll = false;
                        this.rollDone = false;
                        break;
                    }
                    case 3: {
                        // Without a full meter, a roll of 3 is simply spent and a new roll
                        // follows.
                        if (this.opponentLevel == 16) {
                            this.opponentChoice = this.roll;
                            this.opponentUnits[this.opponentChoice].reset();
                            this.opponentAttacking = true;
                            this.opponentLevel = 0;
                        }
                        this.waitingForRoll = false;
                        this.rollDone = false;
                        this.idleTime = 0;
                        break;
                    }
                    case 4: 
                    case 5: {
                        // Roll 4 sets hold state 1 and roll 5 sets hold state 2, and a character-4
                        // opponent shows animation 4 for both. guardLimit gives the guard 900 ms
                        // of guardTimer.
                        if (this.roll == 4) {
                            this.opponentHoldState = 1;
                        } else {
                            this.opponentHoldState = 2;
                        }
                        this.opponentChoice = Config.opponentCharacter == 4 ? 4 : this.roll;
                        this.opponentUnits[this.opponentChoice].reset();
                        this.guardTimed = true;
                        this.opponentGuarding = true;
                        this.guardTimer = 0;
                        this.idleTime = 0;
                        this.waitingForRoll = false;
                        this.rollDone = false;
                        this.guardLimit = 900;
                        break;
                    }
                    case 6: {
                        this.idleTime = 0;
                        this.waitingForRoll = false;
                        this.rollDone = false;
                    }
                }
            }
        }
        if (!this.holdPlayerRows) {
            this.opponentUnits[this.opponentChoice].tick(deltaMs);
        }
        if (!this.holdPlayerRows) {
            this.playerUnits[this.playerChoice].tick(deltaMs);
        }
        this.roadImage.tick(deltaMs);
        // Seven seconds after the round ends, the curtain closes by 1 px per 10 ms of
        // scrollOffset. On a 240 px screen, for example, each half travels 120 px, which takes
        // 1200 ms. When the halves meet in the middle the result is applied once; the open branch
        // below then pulls them apart by deltaMs / 10 per update, rounded down.
        if (this.endTimer >= 7000) {
            this.curtainClosing = true;
            if (this.curtainLeftX < 0 && this.curtainOpen) {
                this.curtainLeftX = -GameContext.screenWidth / 2 + this.scrollOffset / 10;
                this.curtainRightX = GameContext.screenWidth - this.scrollOffset / 10;
                if (this.curtainLeftX >= 0) {
                    this.curtainLeftX = 0;
                    this.curtainRightX = GameContext.game.screenWidth / 2;
                    this.curtainOpen = false;
                    // A double knockout leaves scrollRows unchanged, so the replayed round shows
                    // the same intro row.
                    if (this.finishState != 6) {
                        ++this.scrollRows;
                    }
                    this.flagShown = false;
                    if (Config.difficulty != 3) {
                        // Outside difficulty 3 a match is best of three. wonCount and lostCount
                        // are copied from the win counters only in render, during the round-end
                        // display, so this check sees the totals last drawn before the curtain
                        // closed.
                        if (this.lostCount == 2 || this.wonCount == 2) {
                            if (this.wonCount == 2) {
                                // The round score is 375 minus 10 per point of damage taken. For
                                // example, 12 damage gives 310 - 120 + 65 = 255.
                                Config.score += 310 - this.playerScore * 10 + 65;
                                Config.matchResult = 1;
                                // Opponents are taken in order from Config.opponents. Winning
                                // while the index is already 3 moves the run to PlayState instead.
                                if (Config.opponentIndex < 3) {
                                    ++Config.opponentIndex;
                                    Config.opponentCharacter = Config.opponents[Config.opponentIndex];
                                    GameContext.game.setScene(new GameScene());
                                } else {
                                    this.game.music.stopCurrent();
                                    GameContext.game.setScene(new PlayState());
                                }
                            }
                            if (this.lostCount == 2) {
                                Config.gameOver = true;
                                this.game.music.stopCurrent();
                                GameContext.game.setScene(new ScoreEntryScene());
                            }
                        } else {
                            // A round won without ending the match still scores. Every per-round
                            // field then returns to its load value, except the wins, the meters
                            // and scrollRows. The road movers are rebuilt one row higher for each
                            // finished round.
                            if (this.finishState == 5) {
                                Config.score += 310 - this.playerScore * 10 + 65;
                            }
                            this.leftRoadBar = new LinearMover(this.roadX, this.roadY - 18 * this.scrollRows, 170);
                            this.rightRoadBar = new LinearMover(GameContext.screenWidth, this.roadY - 18 * this.scrollRows, 170);
                            this.rightBarShown = false;
                            this.leftBarShown = false;
                            this.startCountdown = 0;
                            this.idleTime = 0;
                            this.opponentScore = 0;
                            this.playerScore = 0;
                            this.opponentSkips = 0;
                            this.playerSkips = 0;
                            this.guardTimed = false;
                            this.waitingForRoll = false;
                            this.rollDone = false;
                            this.opponentAttacking = false;
                            this.playerAttacking = false;
                            this.opponentChoice = 0;
                            this.playerChoice = 0;
                            this.finishState = 0;
                            this.roundOver = false;
                            this.opponentGuarding = false;
                            this.playerHitCounted = false;
                            this.opponentHitCounted = false;
                            // Both choices are 0 at this point, so these calls reset the two idle
                            // animations.
                            this.playerUnits[this.playerChoice].reset();
                            this.opponentUnits[this.playerChoice].reset();
                        }
                    } else if (this.finishState == 5) {
                        // next stage against a random other opponent, keeping part of the damage
                        do {
                            // The loop terminates because at most two of the five characters are
                            // excluded.
                            this.randomPick = Util.randomRange(0, 4);
                        } while (this.randomPick == Config.opponentCharacter || this.randomPick == Config.playerCharacter);
                        ++Config.stage;
                        Config.opponentCharacter = this.randomPick;
                        Config.score += 310 - this.playerScore * 10 + 65;
                        // The damage carried over is the current damage less 8, and never below 0.
                        // For example, 20 becomes 12, and the next DuelScreen starts the player
                        // with that much damage.
                        Config.carriedDamage = this.playerScore - 8;
                        if (Config.carriedDamage < 0) {
                            Config.carriedDamage = 0;
                        }
                        this.game.music.stopCurrent();
                        GameContext.game.setScene(new DuelScreen());
                    } else {
                        // On difficulty 3, a lost round or a double knockout ends the game.
                        Config.gameOver = true;
                        this.game.music.stopCurrent();
                        GameContext.game.setScene(new ScoreEntryScene());
                    }
                }
            } else {
                // When both halves are fully off screen again, they snap to their starting
                // positions, and endTimer and curtainClosing are cleared so the next round's end
                // can close the curtain anew.
                this.curtainLeftX -= deltaMs / 10;
                this.curtainRightX += deltaMs / 10;
                if (this.curtainLeftX <= -(GameContext.game.screenWidth / 2)) {
                    this.curtainLeftX = -(GameContext.game.screenWidth / 2);
                    this.curtainRightX = GameContext.game.screenWidth;
                    this.endTimer = 0;
                    this.curtainClosing = false;
                    this.curtainOpen = true;
                }
            }
        }
    }

    /**
     * Draws back to front: background, opponent, player, the road banner strip, win marks, damage
     * bars, names, block and meter gauges, the curtain, and then the pause box. All of this is
     * offset by (32, 40); only the final overlay is not. render also writes holdPlayerRows,
     * flagShown, wonCount and lostCount, which update reads.
     */
    public final void render(Graphics g2) {
        g2.translate(32, 40);
        this.backgroundImage.draw(g2);
        this.opponentUnits[this.opponentChoice].draw(g2);
        this.playerUnits[this.playerChoice].draw(g2);
        // The banner strip shows one ninth of the road image through a clip, with a red band
        // behind it. The row shown is chosen by shifting the image up 18 px per row index. In the
        // first 3000 ms the strip moves with the movers: leftRoadBar is attached once, from off
        // screen left, by 1200 ms, and rightRoadBar once from 1900 ms.
        if (this.startCountdown <= 3000) {
            g2.setColor(255, 0, 0);
            g2.fillRect(0, this.roadY - 1, GameContext.screenWidth, this.roadImage.height / 9 + 1);
            GameContext.game.pushClip(g2, 0, this.roadY, GameContext.screenWidth, this.roadImage.height / 9);
            if (this.startCountdown <= 1200 && !this.leftBarShown) {
                this.roadImage.setPosition(-this.roadImage.width, this.roadY - 18 * this.scrollRows);
                this.roadImage.setBehavior(this.leftRoadBar);
                this.leftBarShown = true;
            }
            if (this.startCountdown >= 1900 && !this.rightBarShown) {
                this.roadImage.setPosition(this.roadX, this.roadY - 18 * this.scrollRows);
                this.roadImage.setBehavior(this.rightRoadBar);
                this.rightBarShown = true;
            }
            this.roadImage.draw(g2);
            GameContext.game.popClip(g2);
        } else if (this.startCountdown <= 6000) {
            g2.setColor(255, 0, 0);
            g2.fillRect(0, this.roadY - 1, GameContext.screenWidth, this.roadImage.height / 9 + 1);
            GameContext.game.pushClip(g2, 0, this.roadY, GameContext.screenWidth, this.roadImage.height / 9);
            this.roadImage.setPosition(this.roadX, this.roadY - 18 * 3);
            this.roadImage.draw(g2);
            GameContext.game.popClip(g2);
        }
        // For the first 3000 ms after a knockout the strip shows row 8. During the first 1000 ms
        // the whole screen also flashes red on every third frame.
        if (this.endTimer < 3000) {
            if (this.roundOver) {
                // flagShown is latched when either side ended the round with no damage. It stays
                // set until the curtain closes.
                if (this.playerScore == 0 || this.opponentScore == 0) {
                    this.flagShown = true;
                }
                g2.setColor(255, 0, 0);
                g2.fillRect(0, this.roadY - 1, GameContext.screenWidth, this.roadImage.height / 9 + 1);
                GameContext.game.pushClip(g2, 0, this.roadY, GameContext.screenWidth, this.roadImage.height / 9);
                this.roadImage.setPosition(this.roadX, this.roadY - 18 * 8);
                this.roadImage.draw(g2);
                GameContext.game.popClip(g2);
                if (this.endTimer <= 1000) {
                    this.holdPlayerRows = true;
                } else {
                    this.holdPlayerRows = false;
                }
                if (GameContext.game.frameCount % 3L == 0L && this.endTimer <= 1000) {
                    g2.setColor(255, 0, 0);
                    g2.fillRect(0, 0, GameContext.screenWidth, GameContext.screenHeight);
                }
            }
        } else if (this.roundOver) {
            g2.setColor(255, 0, 0);
            g2.fillRect(0, this.roadY - 1, GameContext.screenWidth, this.roadImage.height / 9 + 1);
            this.wonCount = this.playerWins;
            this.lostCount = this.opponentWins;
            if (this.endTimer >= 4500 && this.flagShown) {
                GameContext.game.pushClip(g2, 0, this.roadY, GameContext.screenWidth, this.roadImage.height / 9);
                this.roadImage.setPosition(this.roadX, this.roadY - 18 * 7);
                this.roadImage.draw(g2);
                GameContext.game.popClip(g2);
            } else {
                GameContext.game.pushClip(g2, 0, this.roadY, GameContext.screenWidth, this.roadImage.height / 9);
                this.roadImage.setPosition(this.roadX, this.roadY - 18 * this.finishState);
                this.roadImage.draw(g2);
                GameContext.game.popClip(g2);
            }
        }
        // Player wins stack rightward from x 13 and opponent wins leftward from x 155, 10 px
        // apart.
        for (int i2 = 0; i2 < this.wonCount; ++i2) {
            this.winMark.drawAt(g2, 13 + i2 * 10, 30);
        }
        for (int i2 = 0; i2 < this.lostCount; ++i2) {
            this.winMark.drawAt(g2, 155 - i2 * 10, 30);
        }
        // Each damage bar is two passes over titleImage: its top titleHeight rows as the frame,
        // then a lower band, clipped to bannerHeight, as the fill. The player's fill loses 2 px
        // per damage point from its right end, so 10 damage trims 20 px. The opponent's fill clip
        // starts 2 px further right per point, so that bar shrinks from the left.
        GameContext.game.pushClip(g2, this.playerLeftX, this.meterY, this.titleImage.width, this.titleHeight);
        this.titleImage.drawAt(g2, this.playerLeftX, this.meterY);
        GameContext.game.popClip(g2);
        GameContext.game.pushClip(g2, this.playerLeftX + 6, this.meterY + 3, this.titleImage.width - 2 * this.playerScore - 12, this.bannerHeight);
        this.titleImage.drawAt(g2, this.playerLeftX, this.meterY + 4 - this.titleHeight);
        GameContext.game.popClip(g2);
        GameContext.game.pushClip(g2, this.playerRightX, this.meterY, this.titleImage.width, this.titleHeight);
        this.titleImage.drawAt(g2, this.playerRightX, this.meterY);
        GameContext.game.popClip(g2);
        GameContext.game.pushClip(g2, this.playerRightX + 6 + 2 * this.opponentScore, this.meterY + 3, this.titleImage.width - 12, this.bannerHeight);
        this.titleImage.drawAt(g2, this.playerRightX, this.meterY + 5 - this.titleHeight - this.bannerHeight);
        GameContext.game.popClip(g2);
        // fighterNames and backgroundImage cover characters 0 to 4 only. Any other value leaves backgroundImage
        // null and indexes past the array.
        this.game.bigFont.drawString(g2, this.fighterNames[Config.playerCharacter], this.playerLeftX + (this.titleImage.width - this.game.bigFont.stringWidth(this.fighterNames[Config.playerCharacter])) / 2, Util.scaleY(30));
        this.game.bigFont.drawString(g2, this.fighterNames[Config.opponentCharacter], this.playerRightX + (this.titleImage.width - this.game.bigFont.stringWidth(this.fighterNames[Config.opponentCharacter])) / 2, Util.scaleY(30));
        // Block gauges: the top half of carGauge is the frame, and a second copy shifted up by
        // arrowGap - 2 is the fill. Its clip loses 6 px per absorbed point, which is 60 px at the
        // 10-point limit.
        GameContext.game.pushClip(g2, this.carLeftX, this.carY, this.carGauge.width, this.carGauge.height / 2 + 2);
        this.carGauge.drawAt(g2, this.carLeftX, this.carY);
        GameContext.game.popClip(g2);
        GameContext.game.pushClip(g2, this.carLeftX, this.carY, this.carGauge.width - 6 * this.playerSkips, this.carGauge.height);
        this.carGauge.drawAt(g2, this.carLeftX, this.carY - this.arrowGap + 2);
        GameContext.game.popClip(g2);
        GameContext.game.pushClip(g2, this.carRightX, this.carY, this.carGauge.width, this.carGauge.height / 2 + 2);
        this.carGauge.drawAt(g2, this.carRightX, this.carY);
        GameContext.game.popClip(g2);
        GameContext.game.pushClip(g2, this.carRightX, this.carY, this.carGauge.width - 6 * this.opponentSkips, this.carGauge.height);
        this.carGauge.drawAt(g2, this.carRightX, this.carY - this.arrowGap + 2);
        GameContext.game.popClip(g2);
        // Meter gauges: the frame is gearGauge without its last arrowWidth columns. The fill is a
        // column arrowWidth wide, drawn from the image shifted left by arrowOffset, whose clip top
        // rises 5 px per meter point, or 80 px at 16.
        GameContext.game.pushClip(g2, this.gearLeftX, this.gearY, this.gearGauge.width - this.arrowWidth, this.gearGauge.height);
        this.gearGauge.drawAt(g2, this.gearLeftX, this.gearY);
        GameContext.game.popClip(g2);
        GameContext.game.pushClip(g2, this.gearLeftX + 2, this.gearY + this.gearGauge.height + 2 - 5 * this.playerLevel, this.arrowWidth, this.gearGauge.height);
        this.gearGauge.drawAt(g2, this.gearLeftX + 2 - this.arrowOffset, this.gearY);
        GameContext.game.popClip(g2);
        GameContext.game.pushClip(g2, this.gearRightX, this.gearY, this.gearGauge.width - this.arrowWidth, this.gearGauge.height);
        this.gearGauge.drawAt(g2, this.gearRightX, this.gearY);
        GameContext.game.popClip(g2);
        GameContext.game.pushClip(g2, this.gearRightX + 2, this.gearY + this.gearGauge.height + 2 - 5 * this.opponentLevel, this.arrowWidth, this.gearGauge.height);
        this.gearGauge.drawAt(g2, this.gearRightX + 2 - this.arrowOffset, this.gearY);
        GameContext.game.popClip(g2);
        // The two curtain halves are each half a screen wide and are drawn after everything in the
        // play area, so they cover it while closed.
        g2.setColor(0);
        g2.fillRect(this.curtainLeftX, 0, GameContext.game.screenWidth / 2, GameContext.game.screenHeight);
        g2.fillRect(this.curtainRightX, 0, GameContext.game.screenWidth / 2, GameContext.game.screenHeight);
        // selectArmed is the pause state. update returns early while it is set, so no timer
        // advances.
        if (this.selectArmed) {
            g2.setColor(0, 0, 255);
            g2.drawRect(Util.scaleX(145), Util.scaleY(375), 127, 77);
            g2.setColor(0);
            g2.fillRect(Util.scaleX(150), Util.scaleY(380), 126, 76);
            this.game.bigFont.drawCentered(g2, "PAUSE", Util.scaleY(380));
            this.game.bigFont.drawCentered(g2, "Press:", Util.scaleY(450));
            this.game.bigFont.drawCentered(g2, "'*' to return to", Util.scaleY(500));
            this.game.bigFont.drawCentered(g2, "the game", Util.scaleY(550));
            this.game.bigFont.drawCentered(g2, "'#' to return to", Util.scaleY(620));
            this.game.bigFont.drawCentered(g2, "the menu", Util.scaleY(670));
        }
        // The overlay is drawn after the offset is undone, so it uses untranslated coordinates and
        // sits above the curtain and the pause box.
        g2.translate(-32, -40);
        this.game.overlayImage.draw(g2);
    }
}

/*
 * Shows a score table with two tabs. load builds the title, subtitle, tab header and footer
 * sprites and a four-frame table animation. update switches tabs on the vertical direction input
 * and pops the scene when key 9 is pressed. render draws the chosen tab, which lists six rows from
 * the game's save data: labels and levels on tab 0, names and scores on tab 1. update and render
 * use the sprites and game reference that load sets, and onReset releases them and nulls game, so
 * the screen has to be loaded again before it is drawn.
 */
package game;

import javax.microedition.lcdui.Graphics;

import jbase.core.GameContext;
import unnamed.AnimationData;
import unnamed.BaseScreen;
import unnamed.GridAnimation;
import unnamed.PackedAnimation;
import unnamed.Pager;
import unnamed.Sprite;
import unnamed.Util;

public final class HighScoreScreen extends BaseScreen {
	private Game game;
	
	private GridAnimation scoreTable;
	
	private Sprite titleLabel;
	
	private Sprite subtitleLabel;
	
	private Sprite tabLabel;
	
	private Sprite footerLabel;
	
	private int tabIndex;
	
	private int tableTop;
	
	private int footerY;
	
	private Pager sendDialog;
	
	private Pager downloadDialog;
	
	private boolean scoreSent;
	
	private boolean downloadRequested;
	
	private int stepCount;
	
	public final void load() {
		this.game = (Game)GameContext.game;
		// The total of 30 matches the 30 tickLoad calls made in the rest of load, so adding or
		// removing a step means changing this number too.
		GameContext.game.startLoad(30);
		
		// reset action flags
		this.downloadRequested = false;
		this.scoreSent = false;
		
		// reset step counter
		this.stepCount = 0;
		
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		// After these two increments stepCount leaves load at 2.
		this.stepCount += 1;
		
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		this.stepCount += 1;
		
		// prepare "Return to menu" and menu top coord
		GameContext.game.tickLoad();
		// footerY is the y of the "Press 9 to return" text in render; tableTop is the top of the
		// clipped tab header.
		this.footerY = Util.scaleY(920);
		GameContext.game.tickLoad();
		this.tableTop = Util.scaleY(55);
		
		// load title text
		GameContext.game.tickLoad();
		this.titleLabel = new Sprite("42");
		// Centres horizontally: on a 240-pixel-wide screen, a 100-pixel label gets x = (240 - 100)
		// / 2 = 70.
		this.titleLabel.setPosition((GameContext.screenWidth - this.titleLabel.width) / 2, Util.scaleY(30));
		
		// load subtitle text
		GameContext.game.tickLoad();
		this.subtitleLabel = new Sprite("38");
		this.subtitleLabel.setPosition((GameContext.screenWidth - this.subtitleLabel.width) / 2, Util.scaleY(200));
		
		// start with menu on first page
		GameContext.game.tickLoad();
		// render treats this sprite as three equal bands stacked vertically and shows one band at
		// a time, chosen by tabIndex.
		this.tabLabel = new Sprite("39");
		this.tabIndex = 0;
		
		// purple title text
		GameContext.game.tickLoad();
		// The white set later in load replaces this colour, so white is in effect when load
		// returns.
		this.game.bigFont.setColorRgb(104, 44, 145);
		
		// load "return to menu" text/icon
		GameContext.game.tickLoad();
		this.footerLabel = new Sprite("37");
		
		// load animation for labels and scores
		GameContext.game.tickLoad();
		AnimationData animData = new AnimationData("41", "40", false);
		GameContext.game.tickLoad();
		this.scoreTable = new PackedAnimation(animData);
		GameContext.game.tickLoad();
		
		// display labels and scores
		this.scoreTable.clearFrames();
		GameContext.game.tickLoad();
		// render sets frameIndex to 0 through 3, which matches the four frames added here: tab 0
		// draws 2 and then 1, and tab 1 draws 3 and then 0.
		this.scoreTable.addFrame(0, 1);
		this.scoreTable.addFrame(0, 0);
		
		GameContext.game.tickLoad();
		this.scoreTable.addFrame(1, 1);
		this.scoreTable.addFrame(1, 0);
		
		// white text
		GameContext.game.tickLoad();
		this.game.bigFont.setColor(Util.white);
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
	}
	
	public final void drawLoading(Graphics g) {
		this.game.drawLoadingScreen(g);
	}
	
	public final void onReset() {
		// Sets the big font back to the same pink that MainMenuScreen.load sets, because the font
		// is shared through game.
		this.game.bigFont.setColorRgb(255, 0, 128);
		
		// reset view
		Config.busy = false;
		Config.hintShown = false;
		Config.tutorialShown = false;
		
		// reset action flags
		this.scoreSent = false;
		this.downloadRequested = false;
		Config.tutorialShown = false;
		
		// remove elements
		this.sendDialog = null;
		this.downloadDialog = null;
		this.scoreTable.onReset();
		this.titleLabel.onReset();
		this.subtitleLabel.onReset();
		// Nulling game partway through is allowed because none of the later reset calls use it.
		this.game = null;
		this.tabLabel.onReset();
		this.tabLabel = null;
		this.scoreTable = null;
		this.titleLabel = null;
		this.subtitleLabel = null;
		this.footerLabel.onReset();
		this.footerLabel = null;
		System.gc();
	}
	
	public final void update(int delta) {
		// advance labels and scores animation
		this.scoreTable.advance(delta);
		
		// change tab with left/right arrow keys
		if(GameContext.game.dirY == 1 && this.tabIndex <= 0) {
			// A dirY of 1 moves tab 0 to tab 1, and -1 moves back. dirY is cleared after each
			// move, so one input moves one tab and the second test cannot undo the first in the
			// same frame.
			this.tabIndex += 1;
			GameContext.game.dirY = 0;
		}
		if(GameContext.game.dirY == -1 && this.tabIndex > 0) {
			this.tabIndex -= 1;
			GameContext.game.dirY = 0;
		}
		
		// advance step on select
		if(GameContext.game.selectHeld) {
			// The flag is cleared first so that one press counts once. Because load leaves
			// stepCount at 2, a press only increments it: 2 becomes 3, then 4.
			GameContext.game.selectHeld = false;
			
			if(this.stepCount == 0) {
				this.scoreSent = false;
			} else if(this.stepCount == 1) {
				this.downloadRequested = false;
			}
			
			if(this.stepCount == 1) {
				this.scoreSent = false;
			}
			
			this.stepCount += 1;
		}
		
		// return to menu on 9 press
		if(GameContext.game.digitKeys[9]) {
			GameContext.game.digitKeys[9] = false;
			GameContext.game.popScene();
		}
	}
	
	public final void render(Graphics g) {
		// Every element drawn below is offset by (32, 40). The offset is undone before the
		// overlay, so the overlay uses untranslated coordinates.
		g.translate(32, 40);
		
		// draw "return to menu" text/icon
		this.footerLabel.draw(g);
		
		// draw title
		this.titleLabel.draw(g);
		
		// draw subtitle
		this.subtitleLabel.draw(g);
		
		// draw column labels
		this.game.bigFont.drawCentered(g, "Name     Score", Util.scaleY(275));
		
		// draw "return to menu" text
		this.game.bigFont.drawCentered(g, "Press 9 to return", this.footerY);
		
		switch(this.tabIndex) {
			case 0:
				// draw clipped tab header
				GameContext.game.pushClip(g, (GameContext.screenWidth - this.tabLabel.width) / 2, this.tableTop, this.tabLabel.width, this.tabLabel.height / 3);
				// The clip is one band tall. Drawing the sprite at tableTop minus band height
				// times tabIndex lifts that band into the clip: with a height of 90 on tab 1, the
				// sprite starts 30 pixels above tableTop and its rows 30 to 59 show.
				this.tabLabel.drawAt(g, (GameContext.screenWidth - this.tabLabel.width) / 2, this.tableTop - (this.tabLabel.height / 3 * this.tabIndex));
				GameContext.game.popClip(g);
				
				// draw left labels
				this.scoreTable.frameIndex = 2;
				this.scoreTable.drawAt(g, 0, 12);
				
				// draw right labels
				this.scoreTable.frameIndex = 1;
				this.scoreTable.drawAt(g, 159, 12);
				
				// draw the six highest scores
				for(int i = 0; i < 6; i += 1) {
					// Rows sit at scaleY(350), scaleY(430) and so on up to scaleY(750).
					// String.valueOf prints "null" for an empty slot.
					this.game.bigFont.drawCentered(g, String.valueOf(this.game.saveData.labels[i]) + ": " + this.game.saveData.levels[i], Util.scaleY(350 + (i * 80)));
				}
				break;
			case 1:
				// draw clipped tab header
				GameContext.game.pushClip(g, (GameContext.screenWidth - this.tabLabel.width) / 2, this.tableTop, this.tabLabel.width, this.tabLabel.height / 3);
				this.tabLabel.drawAt(g, (GameContext.screenWidth - this.tabLabel.width) / 2, this.tableTop - (this.tabLabel.height / 3 * this.tabIndex));
				GameContext.game.popClip(g);
				
				// draw right labels
				this.scoreTable.frameIndex = 3;
				this.scoreTable.drawAt(g, 159, 12);
				
				// draw left labels
				this.scoreTable.frameIndex = 0;
				this.scoreTable.drawAt(g, 0, 12);
				
				// draw the six highest scores
				for(int i = 0; i < 6; i += 1) {
					this.game.bigFont.drawCentered(g, String.valueOf(this.game.saveData.names[i]) + ": " + this.game.saveData.scores[i], Util.scaleY(350 + (i * 80)));
				}
				break;
		}
		
		g.translate(-32, -40);
		
		// Drawn after the offset is removed, so the overlay stays in untranslated screen
		// coordinates.
		this.game.overlayImage.draw(g);
	}
}

/*
 * Shows the fighter picker. load builds the sprites and one looping six-frame animation per
 * fighter. update moves the cursor, ticks the shown fighter and, on confirm, resets the run state
 * in Config, fills the opponent list and moves on to the next screen. render draws the chosen
 * fighter's profile, its animation and a clipped cursor strip. The index in selected is shared by
 * update and render: it picks both the animation in big and the profile case. load must run before
 * update or render, and onReset drops everything load built.
 */
package game;

import javax.microedition.lcdui.Graphics;

import jbase.core.GameContext;

import unnamed.AnimationData;
import unnamed.BaseScreen;
import unnamed.GridAnimation;
import unnamed.PackedAnimation;
import unnamed.Sprite;
import unnamed.Util;

public final class CharacterSelectScreen extends BaseScreen {
	
	private Sprite title, nickname, thin, description;
	private GridAnimation[] big;
	/**
	 * Start position scaled from the reference layout; every animation in big is placed here.
	 */
	private int x;
	private int y;
	/**
	 * Cursor index used by update and render to index big and choose the profile case.
	 */
	private int selected;
	private int center_x;
	private int tempRand;
	/**
	 * Shared flag for the opponent draw: true means the last draw clashed and must be redrawn;
	 * slot 2 clears it for a player other than 4, so slot 3 skips its redraw loop.
	 */
	private boolean foundVal = true;
	private AnimationData mari;
	private String storyText;
	private Game game;
    
	/** Loads resources. */
	public final void load() {
		
		game = (Game) GameContext.game;
		// startLoad declares the step total that the tickLoad calls below advance through.
		GameContext.game.startLoad(35);
        
		GameContext.game.tickLoad();
		Config.menuState = 0;
		x = Util.scaleX(-65);
		y = Util.scaleY(450);
		
		//salva os dados pendentes
		if (Config.scoreEntryDone) {
			// Pending score-entry data is flushed once, and the flag is cleared so later loads do
			// not save again.
			game.saveData.save();
			Config.scoreEntryDone = false;
		}
		
		GameContext.game.tickLoad();
		System.gc();
		
		GameContext.game.tickLoad();
		selected = 0;
		
		GameContext.game.tickLoad();
		title = new Sprite("45");
		
		GameContext.game.tickLoad();
		System.gc();
		
		GameContext.game.tickLoad();
		nickname = new Sprite("15");
		// Centres the nickname sprite horizontally; render reuses center_x as the anchor for the
		// description and the cursor strip.
		center_x = (GameContext.game.screenWidth - nickname.width)/2;
		
		GameContext.game.tickLoad();
		thin = new Sprite("14");
		
		//description
		GameContext.game.tickLoad();
		description = new Sprite("44");
		
		//fonts
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
		game.bigFont.setColor(Util.white);
		
		//mari
		GameContext.game.tickLoad();
		// One animation source is shared by all five PackedAnimation instances, each reading its
		// own row i.
		mari = new AnimationData("36", "35", false);
        
		GameContext.game.tickLoad();
		big = new GridAnimation[5];
		
		GameContext.game.tickLoad();
		
		// Row i of mari holds fighter i: frames 0 to 5 of that row form one loop with frameDelay
		// 120, and all five animations are placed at the same (x, y) because render draws only the
		// selected one.
		for (int i = 0; i < 5; ++i) {
			big[i] = new PackedAnimation(mari);
			GameContext.game.tickLoad();
			big[i].reset();
			big[i].addFrame(0, i);
			big[i].addFrame(1, i);
			big[i].addFrame(2, i);
			GameContext.game.tickLoad();
			big[i].addFrame(3, i);
			big[i].addFrame(4, i);
			big[i].addFrame(5, i);
			GameContext.game.tickLoad();
			big[i].loop(0);
			big[i].frameDelay = 120;	
			big[i].setPosition(x, y);
			GameContext.game.tickLoad();
		}
		
		GameContext.game.tickLoad();
		GameContext.game.tickLoad();
	}
    
	/** Draws loading progress. */
	public final void drawLoading(Graphics g) {
		game.drawLoadingScreen(g);
	}
    
	/** Resets resources. */
	public final void onReset() {
        
		// Releases each animation and sprite, then drops the references; load must run again
		// before the next update or render.
		for (int i = 0; i < 5; ++i) {
			big[i].onReset();
			big[i] = null;
		}
        
		title.onReset();
		nickname.onReset();
		thin.onReset();
		description.onReset();
		
		title = null;
		nickname = null;
		thin = null;
		description = null;
		mari = null;
		big = null;
		storyText = null;
		
		System.gc();
	}
	
	/** Updates the scene. */
	public final void update(int dt) {
		
		if (consumeSelect())
    		game.setScene(new MainMenuScreen());
		
    	// While the pause box is up, cursor movement, animation and confirm are all skipped.
    	if (selectArmed) {
    		return;
    	}
		
		// Each direction is consumed by zeroing dirY, so one press moves the cursor one step.
		if (GameContext.game.dirY == -1) {
			GameContext.game.dirY = 0;
			if (selected > 0)
				--selected;
		}
		if (GameContext.game.dirY == 1) {
			GameContext.game.dirY = 0;
			// Moving down stops at 3 unless guardianUnlocked, which is the only way to reach 4.
			// For example, from 3 with the unlock, the first test gives 4 and the second test
			// (selected < 3) then fails, so the cursor moves by exactly one.
			if (selected < 4) {
				if (selected == 3 && Config.guardianUnlocked) {
					 ++selected;
				}
				if (selected < 3)
					++selected;
			}
		}
		
		//atualiza a animacao do personagem selecionado
		big[selected].tick(dt);
		
		//se algum botao foi pressionado vai para a proxima tela do GAME!
		if (GameContext.game.selectHeld) {
			
			// The held flag is cleared so the confirm is handled once, then the per-run counters
			// are zeroed before the chosen fighter is stored as both the current and the starting
			// character.
			GameContext.game.selectHeld = false;
			Config.score = 0; Config.opponentIndex = 0;
			Config.roundsWon = 0; Config.roundsLost = 0;
			Config.roundNumber = 0; Config.matchTime = 0;
			Config.stage = 0; Config.carriedDamage = 0;
			Config.playerProgress = 0; Config.startCount = 0; Config.nextCount = 0;
			Config.playerCharacter = selected;
			Config.startCharacter = Config.playerCharacter;
			//gera os oponentes randomicos para o player 1
			//seleciona uma musica
			if (Config.difficulty != 3) {
				// Fills opponents so that no slot repeats the player or an earlier slot, with slot
				// 3 forced to 4 unless the player is 4. Example with player 1: slot 0 rerolls
				// until it is not 1, say 2; slot 1 rerolls past 1 and 2, say 0; slot 2 rerolls
				// past 1, 2 and 0, say 3, and foundVal is cleared; slot 3 skips its reroll and
				// gets 4.
				for (int i=0 ; i < Config.opponents.length; ++i) {
					if (i != 0) {
						while (foundVal == true) {
							
							tempRand = Util.randomRange(0, 3);
							// A draw is accepted only when no j matches; any match sets foundVal
							// and breaks out, so the while loop draws again.
							for (int j = 0; j < i; ++j) {
								
								if (tempRand == Config.playerCharacter || tempRand == Config.opponents[j]) {
									foundVal = true;
									break;
								}
								else
									foundVal = false;
							}
						}
					}
					else 
					{
						do
						{
							tempRand = Util.randomRange(0, 3);
						}
						while (tempRand == Config.playerCharacter);
					}
					
					if (i == 3 && Config.playerCharacter != 4) {
						Config.opponents[i] = 4;
					}
					else {
						Config.opponents[i] = tempRand;
                		
						foundVal = true;
						if (i == 2 && Config.playerCharacter != 4) foundVal = false;
					}
				}
                    
				//seta o primeiro oponente do player 1
				Config.opponentCharacter = Config.opponents[Config.opponentIndex];
				//seta a difuculdade dos powers
				Config.powerDifficulty[0] = Config.characterPowers[Config.playerCharacter][0];
				// The player's two characterPowers entries become the power difficulty for this
				// run.
				Config.powerDifficulty[1] = Config.characterPowers[Config.playerCharacter][1];
                
				//se o player selecionar o personagem 4 toca outra musica
				if (Config.playerCharacter != 4) {
					// The story text depends on whether the player is fighter 4; the splash screen
					// shows it and then hands over to a new GameScene.
					storyText = Util.readText("25");
				}
				else {
					storyText = Util.readText("24");
				}
        		
				GameContext.game.setScene(new SplashScreen(storyText, game.bigFont, new GameScene()));
			}
			else {
				// On difficulty 3 there is no opponent list: a single opponent is drawn, rerolling
				// while it equals the player, and play goes straight to DuelScreen.
				tempRand = Util.randomRange(0, 4);
				while (tempRand == Config.playerCharacter)
					tempRand = Util.randomRange(0, 4);
				Config.opponentCharacter = tempRand;
                
				GameContext.game.setScene(new DuelScreen());
			}
			//salva todas as configs
			game.saveData.save();
		}
	}
    
	/** Draws the scene. */
	public final void render(Graphics g) {
		// Everything drawn below is shifted by (32, 40); the shift is undone before overlayImage,
		// which is drawn in untranslated coordinates.
		g.translate(32, 40);
        
		//desenha o titulo da tela
		title.draw(g);
        
		//desenha os nomes e a historia
		switch (selected) {
			// Each case draws the fixed profile text for one fighter index, using the same
			// positions in every case.
			case 0:
				game.bigFont.drawCentered(g, "MARI", Util.scaleY(40));
				
				game.bigFont.drawString(g, "Age: 20", Util.scaleX(510), Util.scaleY(220));
				game.bigFont.drawString(g, "Fight", Util.scaleX(510), Util.scaleY(320));
				game.bigFont.drawString(g, "Style:", Util.scaleX(510), Util.scaleY(370));
				game.bigFont.drawString(g, "Kung Fu", Util.scaleX(510), Util.scaleY(420));
				//description
				game.bigFont.drawString(g, "Hobby:", Util.scaleX(510), Util.scaleY(520));
				game.bigFont.drawString(g, "Surf", Util.scaleX(510), Util.scaleY(570));
				break;
			case 1:
				game.bigFont.drawCentered(g, "ADELLE", Util.scaleY(40));
				
				game.bigFont.drawString(g, "Age: 22", Util.scaleX(510), Util.scaleY(220));
				game.bigFont.drawString(g, "Fight", Util.scaleX(510), Util.scaleY(320));
				game.bigFont.drawString(g, "Style:", Util.scaleX(510), Util.scaleY(370));
				game.bigFont.drawString(g, "Taekwondo", Util.scaleX(510), Util.scaleY(420));
				//description
				game.bigFont.drawString(g, "Hobby:", Util.scaleX(510), Util.scaleY(520));
				game.bigFont.drawString(g, "Painting", Util.scaleX(510), Util.scaleY(570));
				break;
			case 2:
				game.bigFont.drawCentered(g, "JANETE", Util.scaleY(40));
				
				game.bigFont.drawString(g, "Age: 19", Util.scaleX(510), Util.scaleY(220));
				game.bigFont.drawString(g, "Fight", Util.scaleX(510), Util.scaleY(320));
				game.bigFont.drawString(g, "Style:", Util.scaleX(510), Util.scaleY(370));
				game.bigFont.drawString(g, "Capoeira", Util.scaleX(510), Util.scaleY(420));
				//description
				game.bigFont.drawString(g, "Hobby:", Util.scaleX(510), Util.scaleY(520));
				game.bigFont.drawString(g, "BreakDance", Util.scaleX(510), Util.scaleY(570));
				break;
			case 3:
				game.bigFont.drawCentered(g, "SAYURI", Util.scaleY(40));
				
				game.bigFont.drawString(g, "Age: 18", Util.scaleX(510), Util.scaleY(220));
				game.bigFont.drawString(g, "Fight", Util.scaleX(510), Util.scaleY(320));
				game.bigFont.drawString(g, "Style:", Util.scaleX(510), Util.scaleY(370));
				game.bigFont.drawString(g, "Karate", Util.scaleX(510), Util.scaleY(420));
				//description
				game.bigFont.drawString(g, "Hobby:", Util.scaleX(510), Util.scaleY(520));
				game.bigFont.drawString(g, "Fightning", Util.scaleX(510), Util.scaleY(570));
				break;
			case 4:
				game.bigFont.drawCentered(g, "HEIDI", Util.scaleY(40));
				
				game.bigFont.drawString(g, "Age: 23", Util.scaleX(510), Util.scaleY(220));
				game.bigFont.drawString(g, "Fight", Util.scaleX(510), Util.scaleY(320));
				game.bigFont.drawString(g, "Style:", Util.scaleX(510), Util.scaleY(370));
				game.bigFont.drawString(g, "Arcane", Util.scaleX(510), Util.scaleY(420));
				//description
				game.bigFont.drawString(g, "Hobby:", Util.scaleX(510), Util.scaleY(520));
				game.bigFont.drawString(g, "VidyaGaems", Util.scaleX(510), Util.scaleY(570));
				break;
		}
        
		//desenha o nome
		nickname.drawAt(g, center_x, Util.scaleY(835));
		
		//desenha a description
		if (!Config.guardianUnlocked)
			description.drawAt(g, center_x + 100, Util.scaleY(835));
        
		//desenha o personagem selecionado
		big[selected].draw(g);
        
		//clipa e desenha o centro
		GameContext.game.pushClip(g, (center_x-5) + 25 * selected, Util.scaleY(810), thin.width/5, thin.height);
        
		// The clip window moves right 25 per index while the strip moves left 10, so the visible
		// part of thin shifts by 35 per step. For example, selected 2 gives a window starting at
		// center_x + 45 over a strip drawn from center_x - 25.
		thin.drawAt(g, (center_x-5) -(10 * selected), Util.scaleY(810));
        
		// Restores the clip pushed above before any later drawing.
		GameContext.game.popClip(g);
        
    	// The pause box is drawn over the scene in the same state in which update freezes input.
    	if (selectArmed) {
    		//fundo do menu
    		g.setColor(0,0,255);
    		g.drawRect(Util.scaleX(145), Util.scaleY(375), 127,  77);
    		g.setColor(0);
    		g.fillRect(Util.scaleX(150), Util.scaleY(380), 126, 76);
    		//labels
    		game.bigFont.drawCentered(g, "PAUSE", Util.scaleY(380));
    		game.bigFont.drawCentered(g, "Press:", Util.scaleY(450));
    		game.bigFont.drawCentered(g, "'*' to return to", Util.scaleY(500));
    		game.bigFont.drawCentered(g, "the game", Util.scaleY(550));
    		game.bigFont.drawCentered(g, "'#' to return to", Util.scaleY(620));
    		game.bigFont.drawCentered(g, "the menu", Util.scaleY(670));
    	}
		g.translate(-32, -40);
		
		game.overlayImage.draw(g);
	}
}

package game;

/**
 * Static state and tables shared by the screens.
 */
final class Config
{
	static boolean busy;
	static boolean gameOver;
	static boolean guardianUnlocked;
	static boolean hintShown;
	static boolean saveDirty;
	static boolean scoreEntryDone;
	static boolean soundOn;
	static boolean tutorialShown;

	static int carriedDamage;
	static int cityLabelIndex;
	static int currentCity;
	// 0, 1, 2 = Easy, Normal, Hard; 3 = duel mode
	static int difficulty;
	static int leftProgress;
	static int matchResult;
	static int matchTime;
	static int menuState;
	static int nextCount;
	static int opponentCharacter;
	static int opponentIndex;
	static int phase;
	static int playerCharacter;
	static int playerProgress;
	static int rightProgress;
	static int roundNumber;
	static int roundsLost;
	static int roundsWon;
	static int score;
	static int stage;
	static int startCharacter;
	static int startCount;

	static int[] mediaIds = new int[2];
	static int[] opponents = new int[4];
	static int[] powerDifficulty = new int[2];
	static int[] startPos = new int[2];
	// city -> dialogue block of text 7 and cell of sheet 14
	static int[] stepCounts = { 0, 1, 2, 3, 4 };

	static int[][] characterPowers = new int[5][2];
	// marker targets on the 176x220 map: Florianopolis, Paris, New York, Tokyo, Berlin
	static int[][] cityPositions = { { 60, 150 }, { 84, 76 }, { 46, 82 }, { 150, 90 }, { 94, 72 } };
}

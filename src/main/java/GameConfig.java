public final class GameConfig {

	public static int state;

	// virtual space that GameScreen maps onto the canvas: twice the 176x220 screen
	public static int screenWidth = 352;
	public static int screenHeight = 440;
	public static int groundLine = 370;
	/**
	 * Equals screenWidth, 352 at start; RulesTest shows flyOff finishing a level only once the
	 * runner is past this x.
	 */
	public static int pointX = screenWidth;

	public static float scrollSpeed = -20.0F;
	public static int fruitCount = 5;

	public static int[] backgrounds = new int[20];
	public static int[] foregrounds = new int[20];
	public static int background;
	public static int foreground;

	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
}

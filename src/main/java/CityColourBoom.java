/*
 * Runs the game's MIDlet lifecycle. startApp builds the GameCanvas only once, guarded by
 * gamestart, then shows it and starts its thread. pauseApp moves state 11 to 6, flags game over in
 * state 16 and stops music. destroyApp drops the thread reference.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CityColourBoom extends MIDlet {

	private GameCanvas game;
	public boolean gamestart;

	public void startApp() {

		try {
			if (!gamestart) {
				game = new GameCanvas(this);
				Display.getDisplay(this).setCurrent(game);
				gamestart = true;
				game.gameThread.start();
			}
		} catch (Exception e) {
		}

	}

	protected void pauseApp() {

		try {
			if (GameConfig.state == 11) {
				GameConfig.state = 6;
				game.stopMusic();
			}
			if (GameConfig.state == 16) {
				game.stopMusic();
				game.gameMenu.gameOver = true;
			}
		} catch (Exception e) {
		}
		game.stopMusic();
	}

	protected void destroyApp(boolean unconditional) {

		// thread stop
		game.gameThread = null;

	}

}

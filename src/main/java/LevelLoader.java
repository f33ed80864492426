/**
 * Stores the GameCanvas handed to its constructor in a public field.
 */
public final class LevelLoader {

	public GameCanvas game;

	public LevelLoader(GameCanvas mainCanvas) {
		game = mainCanvas;
	}
}

/**
 * Holds a position, half-extents and a type code. setup fills them, and scroll shifts the sprite
 * left by game.jumpSpeed on each call until posX is -100 or lower.
 */
public final class Sprite {

	public float posX;
	public float posY;
	public float halfWidth;
	public float halfHeight;
	public int kind;
	private GameCanvas game;

	public Sprite() {
	}

	public Sprite(GameCanvas mainCanvas) {
		game = mainCanvas;
	}

	public final void setup(float x, float y, float width, float height,
			int type) {
		posX = x;
		posY = y;
		kind = type;
		halfWidth = width / 2.0F;
		halfHeight = height / 2.0F;
	}

	public final void scroll() {
		if (posX > -100) {
			posX -= game.jumpSpeed;
		}
	}
}

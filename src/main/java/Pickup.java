/**
 * Holds a centre point and half sizes. place halves the given width and height, so a width of 20
 * gives halfWidth 10.
 */
public final class Pickup {

	public float posX;
	public float posY;
	public float halfWidth;
	public float halfHeight;

	public Pickup(GameCanvas mainCanvas) {
	}

	public final void place(float x, float y, float width, float height) {
		posX = x;
		posY = y;
		halfWidth = width / 2.0F;
		halfHeight = height / 2.0F;
	}
}

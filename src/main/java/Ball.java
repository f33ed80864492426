/*
 * Tracks the player ball's position, speed and status flags for one level run. reset places it
 * from a given x and y and clears every flag and counter, setting the startX that update later
 * measures drift from. update is the per-tick step: it advances the animation frame, drifts the
 * ball, applies vertical motion inside the playable band and switches GameConfig.state when the
 * ball leaves that band. flyOff moves the ball right until it passes GameConfig.pointX, then
 * records the level result in the game's arrays and the record stores.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class Ball {

	public float posX;
	public float posY;
	private float startX;

	public float halfWidth;
	public float offsetY;

	private float scrollOffset;
	private float screenHeight;

	public float verticalSpeed = 0;
	public float horizontalSpeed;
	private float gravity = 2.0F;

	public boolean goingUp; // false
	public boolean jumping; // false
	public boolean crashed; // false
	public boolean hitCeiling; // false
	public boolean fellBelow; // false
	public boolean lost; // false
	public boolean landed; // false
	public boolean wasFlying;
    public boolean bounced;
	public int score;
	public int hitCount;
	public float scale;
	public boolean active;
	private int tickCounter;
	public int frameIndex;
	public int deathTimer;
	GameCanvas game;

	public Ball(GameCanvas mainCanvas) {
		game = mainCanvas;
	}

	public final void reset(float x, float y) {

		scrollOffset = x;
		screenHeight = y;
		posX = scrollOffset;
		// The bottom of the player image sits 109 pixels above y; e.g. y 320 with an image 40 high
		// gives posY 171.
		posY = screenHeight - (109 + game.playerImage.getHeight());
		startX = scrollOffset;

		goingUp = false;
		jumping = false;
		bounced=false;
		wasFlying=false;
		landed = false;
		crashed = false;
		lost = false;
		fellBelow = false;
		hitCeiling = false;
		game.levelWon = false;
		hitCount = 0;
		score = 0;
		verticalSpeed = 0.0F;
		horizontalSpeed = 0.0F;
		scale = 1.0F;
		// Integer division happens before the float conversion, so an image 41 wide gives 20, not
		// 20.5.
		halfWidth = game.playerImage.getWidth() / 2;
		active = false;
		frameIndex = 0;
		tickCounter = 0;
		deathTimer = 0;
		offsetY = 0.0F;

	}

	public final void update() {
		tickCounter++;
		// frameIndex advances once per four ticks, so twelve updates raise it by 3.
		if (tickCounter % 4 == 0) {
			frameIndex++;
		}

		// Decreases by game.gravity each tick until it is -172 or lower; it is not clamped, so it
		// can end below -172.
		if (scrollOffset > -172) {
			scrollOffset -= game.gravity;
		}

		if (posX < 70) {
			posX += (game.gravity / 2.0F);
		}

		// Motion runs only strictly between 0 and groundLine + 10. The own gravity accumulates
		// into verticalSpeed, so three rising ticks from rest give speeds -2, -4, -6 and move posY
		// up by 12.
		if (posY > 0 && posY < (GameConfig.groundLine + 10)) {
			if (goingUp) { // player going up
				verticalSpeed -= gravity;
			} else { // player going down
				verticalSpeed += gravity;
			}
			posY += verticalSpeed;

			// Once the ball is more than 10 pixels right of startX, half of horizontalSpeed pulls
			// it back each tick.
			if (posX - startX > 10) {
				posX -= horizontalSpeed / 2;
			}
			scale = 1.0F;
			halfWidth = game.playerImage.getWidth() / 2;
			// Sprite.scroll moves sprites left by jumpSpeed, so copying gravity here sets the
			// scenery speed while the ball is in the band.
			game.jumpSpeed = game.gravity;
		} else if (posY <= 0) { // player going above the roof
			deathTimer = 0;
			hitCeiling = true;
			
			// State 16 leads to 22, and any other state to 7.
			if (GameConfig.state == 16) {
				GameConfig.state = 22;
				
			} else {
				GameConfig.state = 7;
			}
			
		} else if (posY >= GameConfig.groundLine + 10) { // player below ground
			deathTimer = 0;
			fellBelow = true;
			// Adds a quarter of the image height, computed with integer division.
			offsetY = posY + game.playerImage.getHeight() / 4;
			
			if (GameConfig.state == 16) {
				GameConfig.state = 22;
				
			} else {
				GameConfig.state = 7;
			}
		}

		// This runs after the branches, so it fires on every update while the state is 22 or 7,
		// not only on the tick that set it.
		if (GameConfig.state == 22 || GameConfig.state == 7) {
			game.stopMusic();
			game.playTrack(3);
			game.selection = 1;
		}
	}

	public final void flyOff() {
		// Until the ball passes pointX, each call only moves it right by horizontalSpeed.
		if (posX > GameConfig.pointX) {
			game.stopMusic();

			if (game.currentLevel < 20) {
				GameConfig.state = 12;
			} else {
				GameConfig.state = 9;
			}
			if (GameConfig.state == 12 || GameConfig.state == 9) {
				game.selection = 1;
				game.playTrack(1);
			}
			// currentLevel is 1-based, so index currentLevel - 1 is used for the array and record
			// id currentLevel for the store. setRecord needs that record to exist already, and any
			// failure is ignored.
			game.levelStars[game.currentLevel - 1] = score;
			// store this level's result in its record of the banana store
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(bytes);
				dataOut.writeInt(game.levelStars[game.currentLevel - 1]);
				dataOut.flush();
				byte[] tmpData = bytes.toByteArray();
				game.recordStore.bananaStore.setRecord((game.currentLevel - 1) + 1, tmpData, 0, tmpData.length);
				bytes.reset();
				bytes.close();
				dataOut.close();
			} catch (Exception e) {
			}
			// Runs only when this level is the furthest reached; e.g. clearing level 3 with
			// unlockedLevels 3 marks entry 2 and raises unlockedLevels to 4.
			if (game.currentLevel + 1 > game.unlockedLevels) {
				game.levelUnlocked[game.unlockedLevels - 1] = 1;
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					DataOutputStream dataOut = new DataOutputStream(bytes);
					dataOut.writeInt(game.levelUnlocked[game.unlockedLevels - 1]);
					dataOut.flush();
					byte[] tmpData = bytes.toByteArray();
					game.recordStore.scoreStore.setRecord((game.unlockedLevels - 1) + 1, tmpData, 0, tmpData.length);
					bytes.reset();
					bytes.close();
					dataOut.close();
				} catch (Exception e) {
				}
				game.unlockedLevels = game.currentLevel + 1;
				// Record 1 of the level store holds the count as decimal text, which
				// SaveStore.readLevel parses, unlike the 4-byte int records above.
				byte[] levelData = (game.unlockedLevels + "").getBytes();
				try {
					game.recordStore.levelStore.setRecord(1, levelData, 0, levelData.length);
				} catch (Exception e) {
				}
			}
			// Each pass through this branch adds the score again and rewrites the total as decimal
			// text in record 1.
			game.totalStars += score;
			byte[] totalData = (game.totalStars + "").getBytes();
			try {
				game.recordStore.totalBananaStore.setRecord(1, totalData, 0, totalData.length);
			} catch (Exception e) {
			}

		} else {
			posX += horizontalSpeed;
		}

	}
}

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Drives the real MIDlet as a phone does: MicroEmulator's headless host starts
// CityColourBoom, then the test gives its canvas touches, keys and frames.
final class Phone {

    final CityColourBoom midlet;
    final GameCanvas game;
    /**
     * An off-screen image at the phone's 176x220 size lets paint run without a display.
     */
    private final Graphics screen = Image.createImage(176, 220).getGraphics();

    private Phone(CityColourBoom midlet, GameCanvas game) {
        this.midlet = midlet;
        this.game = game;
    }

    // rms is MicroEmulator's record store: "memory" (fresh each start) or "file" (kept in user.home)
    static Phone start(String rms) throws Exception {
        Headless.main(new String[] {"--rms", rms, "--usesystemclassloader", "CityColourBoom"});
        CityColourBoom midlet = (CityColourBoom) MIDletBridge.getCurrentMIDlet();
        Displayable current = null;
        // Waits up to 500 times 10 ms, five seconds, for the canvas to be shown.
        for (int i = 0; i < 500 && current == null; i++) {
            Thread.sleep(10);
            current = Display.getDisplay(midlet).getCurrent();
        }
        GameCanvas game = (GameCanvas) current;
        // stop the loop as destroyApp does; the test steps the frames itself
        Thread loop = game.gameThread;
        game.gameThread = null;
        loop.join();
        game.serviceRepaints();
        return new Phone(midlet, game);
    }

    static Phone start() throws Exception {
        return start("memory");
    }

    /**
     * One paint call is one frame; the game moves on only when the test paints.
     */
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.paint(screen);
        }
    }

    // touches take GameScreen's layout coordinates, -1 to 1 across and up the screen
    void press(float x, float y) {
        game.pointerPressed(game.gameMenu.toScreenX(x), game.gameMenu.toScreenY(y));
    }

    void release(float x, float y) {
        game.pointerReleased(game.gameMenu.toScreenX(x), game.gameMenu.toScreenY(y));
    }

    void touch(float x, float y) {
        press(x, y);
        release(x, y);
    }

    void key(int gameAction) {
        int code = game.getKeyCode(gameAction);
        game.keyPressed(code);
        game.keyReleased(code);
    }

    void rightSoftKey() {
        // -7 is the key code taken here as the right soft key.
        game.keyPressed(-7);
        game.keyReleased(-7);
    }

    // the logo's frames pass, then a key on the splash opens the menu with Play chosen
    void toMenu() {
        // Capped at 200 frames so a logo that never ends cannot hang the test.
        for (int i = 0; i < 200 && GameConfig.state == 0; i++) {
            frames(1);
        }
        key(Canvas.FIRE);
    }

    // by keys from the menu: Play, world 1, level 1, and a tap to start
    void playLevelOne() {
        toMenu();
        key(Canvas.FIRE);
        key(Canvas.FIRE);
        key(Canvas.FIRE);
        touch(0, 0);
    }

    // holds the sleigh near the given height by pressing and letting go on the left half
    void fly(int count, float height) {
        // Stops as soon as the level leaves play (state 11).
        for (int i = 0; i < count && GameConfig.state == 11; i++) {
            if (game.runner.posY > height) {
                press(-0.5F, 0);
            } else {
                release(-0.5F, 0);
            }
            frames(1);
        }
    }

    // drops a gift, keeping chimney 0 (placed at layer1X * 3.7 + 60) under the sleigh until it lands
    void dropOnChimney() {
        // fruitTarget falls by one when the gift lands; the loop ends then, or after 60 frames.
        int chimneys = game.fruitTarget;
        touch(0.5F, 0);
        for (int i = 0; i < 60 && game.fruitTarget == chimneys; i++) {
            // Solves layer1X * 3.7 + 60 = posX: a sleigh at x 97 gives layer1X 10.
            game.layer1X = (game.runner.posX - 60) / 3.7F;
            fly(1, 120);
        }
    }
}

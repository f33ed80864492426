/*
 * Runs each player-facing job end to end through Phone, which runs the real MIDlet headless and
 * steps frames, touches and keys by hand. Every test starts a fresh Phone with an in-memory record
 * store, then checks the static GameConfig.state and public GameCanvas fields after each input.
 * Touches use layout coordinates from -1 to 1, so the numbers in each test are screen spots.
 * GameConfig is static and shared across tests, so start turns sound back on after the pause test
 * turns it off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

// One short test for each job, played through the real MIDlet.
public class JobsTest {

    private Phone phone;
    private GameCanvas game;

    @Before
    public void start() throws Exception {
        // These flags are static and keep their values from one test to the next, so both are
        // reset before the MIDlet starts.
        GameConfig.soundEnabled = true;
        GameConfig.musicEnabled = true;
        phone = Phone.start();
        game = phone.game;
    }

    @Test
    public void startShowsLogoThenSplashThenMenu() {
        // Right after start the state is 0, the same value Phone.toMenu waits out as the logo.
        assertEquals(0, GameConfig.state);
        // 90 frames are enough to leave state 0 for state 18, where a touch anywhere gives state
        // 1.
        phone.frames(90);
        assertEquals(18, GameConfig.state);
        phone.touch(0, 0);
        assertEquals(1, GameConfig.state);
    }

    @Test
    public void mainMenuByKeysAndTouch() {
        phone.toMenu();
        // toMenu leaves Play chosen, which is selection 1.
        assertEquals(1, game.selection);
        // RIGHT then DOWN moves the selection from 1 to 3, and UP then LEFT brings it back to 1.
        phone.key(Canvas.RIGHT);
        phone.key(Canvas.DOWN);
        assertEquals(3, game.selection);
        phone.key(Canvas.UP);
        phone.key(Canvas.LEFT);
        assertEquals(1, game.selection);
        phone.key(Canvas.FIRE);
        assertEquals(4, GameConfig.state);

        // The right soft key goes back, and the 30 frames let the return finish before state 1 is
        // checked.
        phone.rightSoftKey();
        phone.frames(30);
        assertEquals(1, GameConfig.state);
        // Touching Play's spot at (-0.72, -0.17) opens state 4, just as FIRE did.
        phone.touch(-0.72F, -0.17F);
        assertEquals(4, GameConfig.state);
    }

    @Test
    public void helpSlidesInAndBackAboutHasBackButton() {
        phone.toMenu();
        // The touch alone is not enough: state 3 is reached only after 30 frames.
        phone.touch(0.24F, -0.32F);
        phone.frames(30);
        assertEquals(3, GameConfig.state);
        phone.rightSoftKey();
        phone.frames(30);
        assertEquals(1, GameConfig.state);

        // A touch at (-0.25, -0.27) opens state 20, and its back button at the top-right corner
        // (0.85, -0.8) returns to state 1 with no frames in between.
        phone.touch(-0.25F, -0.27F);
        assertEquals(20, GameConfig.state);
        phone.touch(0.85F, -0.8F);
        assertEquals(1, GameConfig.state);
    }

    @Test
    public void worldTwoOpensOnceLevelTenIsDone() {
        phone.toMenu();
        phone.key(Canvas.FIRE);
        // A touch on the right side at (0.75, 0) moves to worldIndex 1 after 30 frames. The centre
        // touch and FIRE that follow still leave state 4, because world 2 is not open yet.
        phone.touch(0.75F, 0);
        phone.frames(30);
        assertEquals(1, game.worldIndex);
        phone.touch(0, 0);
        phone.key(Canvas.FIRE);
        assertEquals(4, GameConfig.state);

        // With unlockedLevels at 11, a centre touch opens state 5, and the first cell at (-0.4,
        // 0.4) starts level 11.
        game.unlockedLevels = 11;
        phone.touch(0, 0);
        assertEquals(5, GameConfig.state);
        phone.touch(-0.4F, 0.4F);
        assertEquals(11, game.currentLevel);
        assertEquals(10, GameConfig.state);
    }

    @Test
    public void lockedLevelsRefuseUnlockedOneStarts() {
        phone.toMenu();
        phone.key(Canvas.FIRE);
        phone.key(Canvas.FIRE);
        // Two FIREs reach state 5. A touch at (0, 0.4) picks a level that is not open, so the
        // state stays 5.
        phone.touch(0, 0.4F);
        assertEquals(5, GameConfig.state);
        // LEFT leaves selection 10. FIRE refuses it in world 1, and again after switching to world
        // 2.
        phone.key(Canvas.LEFT);
        assertEquals(10, game.selection);
        phone.key(Canvas.FIRE);
        assertEquals(5, GameConfig.state);
        game.worldIndex = 1;
        phone.key(Canvas.FIRE);
        assertEquals(5, GameConfig.state);

        game.worldIndex = 0;
        // Back in world 1, the first cell is level 1, which a fresh store has open. Starting it
        // sets score 15, fruit 5 and levelTime 60.
        phone.touch(-0.4F, 0.4F);
        assertEquals(10, GameConfig.state);
        assertEquals(15, game.targetScore);
        assertEquals(5, game.fruitTarget);
        assertEquals(60.0F, game.levelTime, 0);
    }

    @Test
    public void playingRisesDropsGiftsAndHitsChimneys() {
        phone.playLevelOne();
        assertEquals(11, GameConfig.state);
        // posY gets smaller as the sleigh rises, so holding the left half for 3 frames lowers it,
        // and 8 frames after release it has grown again.
        float height = game.runner.posY;
        phone.press(-0.5F, 0);
        phone.frames(3);
        assertTrue(game.runner.posY < height);
        height = game.runner.posY;
        phone.release(-0.5F, 0);
        phone.frames(8);
        assertTrue(game.runner.posY > height);

        // One gift on a chimney takes targetScore from 15 to 14 and fruitTarget from 5 to 4, parks
        // gifts[0] at x -100, and by then levelTime has run down from 60.
        phone.dropOnChimney();
        assertEquals(14, game.targetScore);
        assertEquals(4, game.fruitTarget);
        assertEquals(-100.0F, game.gifts[0].posX, 0);
        assertTrue(game.levelTime < 60.0F);
    }

    @Test
    public void winningShowsCompleteThenNextAndLevelTwentyEnds() {
        phone.playLevelOne();
        // With fruitTarget at 1, the one landed gift meets it. Ten frames later the state is 12
        // and level 2 is open.
        game.fruitTarget = 1;
        phone.dropOnChimney();
        phone.frames(10);
        assertEquals(12, GameConfig.state);
        assertEquals(2, game.unlockedLevels);
        // The button at (0.4, 0.3) starts the next level, whose score target is 25.
        phone.touch(0.4F, 0.3F);
        assertEquals(10, GameConfig.state);
        assertEquals(2, game.currentLevel);
        assertEquals(25, game.targetScore);

        // setupLevel is called by hand for level 20. Clearing its fruit target then ends in state
        // 9 instead of 12.
        game.currentLevel = 20;
        game.setupLevel();
        phone.touch(0, 0);
        game.fruitTarget = 0;
        phone.frames(10);
        assertEquals(9, GameConfig.state);
    }

    @Test
    public void losingEndsOnFailedScreenAndRetryRestarts() {
        phone.playLevelOne();
        // Holding the sleigh near 300 for up to 80 frames ends the flight in state 7 with posY
        // still under 380.
        phone.fly(80, 300);
        assertEquals(7, GameConfig.state);
        assertTrue(game.runner.posY < 380);
        retry();

        // With nothing held the sleigh only sinks, so 40 idle frames also end the flight, and
        // retry waits for the next screen.
        phone.frames(40);
        retry();

        // With levelTime almost gone, 5 frames run the clock out, which gives state 7 as well.
        game.levelTime = 0.1F;
        phone.fly(5, 120);
        assertEquals(7, GameConfig.state);
        retry();

        // Each tap on the right half drops a gift and lowers targetScore by 1, so 15 taps use all
        // 15. The next press then gives state 8 at once, skipping 7.
        for (int i = 0; i < 15; i++) {
            phone.touch(0.5F, 0);
        }
        assertEquals(0, game.targetScore);
        phone.press(-0.5F, 0);
        assertEquals(8, GameConfig.state);
        retry();
    }

    /**
     * Waits 30 frames for state 8, taps retry at (0.4, 0.3), checks that level 1 is set up fresh
     * with score 15, then taps to start again as playLevelOne does.
     */
    private void retry() {
        phone.frames(30);
        assertEquals(8, GameConfig.state);
        phone.touch(0.4F, 0.3F);
        assertEquals(10, GameConfig.state);
        assertEquals(15, game.targetScore);
        phone.touch(0, 0);
    }

    @Test
    public void pauseTogglesSoundAndResumes() {
        phone.playLevelOne();
        // The top-right button pauses to state 6. The tap at (0, 0.3) turns both sound and music
        // off, and a second tap turns sound back on.
        phone.touch(0.85F, -0.8F);
        assertEquals(6, GameConfig.state);
        phone.touch(0, 0.3F);
        assertFalse(GameConfig.soundEnabled);
        assertFalse(GameConfig.musicEnabled);
        phone.touch(0, 0.3F);
        assertTrue(GameConfig.soundEnabled);
        // (0.4, 0.3) resumes to state 10, a centre touch restarts play, and the right soft key
        // pauses again.
        phone.touch(0.4F, 0.3F);
        assertEquals(10, GameConfig.state);
        phone.touch(0, 0);
        phone.rightSoftKey();
        assertEquals(6, GameConfig.state);
    }

    @Test
    public void musicPlaysStopsOnPauseAndStaysSilentWithSoundOff() throws Exception {
        // players is private, so reflection reaches the array itself. Storing a proxy into it
        // changes the player the canvas calls.
        java.lang.reflect.Field field = GameCanvas.class.getDeclaredField("players");
        field.setAccessible(true);
        Player[] players = (Player[]) field.get(game);
        phone.playLevelOne();
        phone.frames(1);
        assertEquals(Player.STARTED, players[0].getState());
        // each frame asks for the looping music: a player already started is not started again
        final Player music = players[0];
        final int[] starts = {0};
        // The proxy counts calls to start and forwards every call to the real music player.
        players[0] = (Player) java.lang.reflect.Proxy.newProxyInstance(Player.class.getClassLoader(),
                new Class[] {Player.class}, (proxy, method, args) -> {
                    if (method.getName().equals("start")) {
                        starts[0]++;
                    }
                    return method.invoke(music, args);
                });
        // Thirty frames of flying make no start calls, yet the player stays started.
        phone.fly(30, 120);
        assertEquals(0, starts[0]);
        assertEquals(Player.STARTED, players[0].getState());
        // A landed gift starts players[2].
        phone.dropOnChimney();
        assertEquals(Player.STARTED, players[2].getState());

        // Pausing stops players[0]. Turning sound off, resuming and two frames of play leave it
        // stopped.
        phone.rightSoftKey();
        assertTrue(players[0].getState() != Player.STARTED);
        phone.touch(0, 0.3F);
        phone.touch(0.4F, 0.3F);
        phone.touch(0, 0);
        phone.frames(2);
        assertTrue(players[0].getState() != Player.STARTED);
    }

    @Test
    public void exitFromMenuEndsTheMidlet() {
        phone.toMenu();
        // After Exit at (0.62, -0.25), MicroEmulator no longer reports this MIDlet as current.
        phone.touch(0.62F, -0.25F);
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}

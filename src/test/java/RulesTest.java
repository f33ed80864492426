/*
 * Checks single rules by calling the canvas and its parts directly rather than through full play:
 * GameScreen.hitTest bounds, SaveStore round trips, Ball's vertical limits and the unlock step in
 * flyOff. Each test gets a fresh in-memory Phone and sets fields and GameConfig.state by hand
 * before the call it checks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The rules the jobs rest on: hit boxes, saved records, the sky band and unlocking.
public class RulesTest {

    private Phone phone;
    private GameCanvas game;

    @Before
    public void start() throws Exception {
        phone = Phone.start();
        game = phone.game;
    }

    @Test
    public void hitTestIncludesItsEdgesOnBothAxes() {
        // For a box centred at (100, 50) with halves 10 and 5 and a last argument of 2, points up
        // to 12 across or 7 up or down hit, edges included, while 12.5 or 7.5 away miss.
        assertTrue(GameScreen.hitTest(100, 50, 10, 5, 112, 57, 2));
        assertTrue(GameScreen.hitTest(100, 50, 10, 5, 88, 43, 2));
        assertFalse(GameScreen.hitTest(100, 50, 10, 5, 112.5F, 50, 2));
        assertFalse(GameScreen.hitTest(100, 50, 10, 5, 100, 42.5F, 2));
    }

    @Test
    public void saveStoreReadsBackWhatItWrote() throws Exception {
        SaveStore store = game.recordStore;
        // the first run marked itself and set level 1 open with no total
        assertEquals(1, store.readGanu());
        assertEquals(1, store.readLevel());
        assertEquals(0, store.readTotalBanana());
        // The result records already present are counted so that the reads below can index past
        // them.
        int results = store.scoreStore.getNumRecords();

        store.addLevelRecord("12");
        store.addTotalBananaRecord("345");
        store.writeScores(new int[] {7, 9});
        store.writeBananas(new int[] {5});
        assertEquals(12, store.readLevel());
        assertEquals(345, store.readTotalBanana());
        // The second of the written scores, 9, sits at results + 1, and the one banana count is
        // read at index results.
        assertEquals(9, store.readScore(results + 1));
        assertEquals(5, store.readBanana(results));

        // a later start reads the records instead of setting them up again
        GameCanvas again = new GameCanvas(phone.midlet);
        // A new GameCanvas loads 12 and 345 into its fields, and the score store has exactly two
        // more records, so setup did not write new ones.
        assertEquals(12, again.unlockedLevels);
        assertEquals(345, again.totalStars);
        assertEquals(results + 2, store.scoreStore.getNumRecords());
    }

    @Test
    public void sleighFliesOnlyInsideTheSkyBand() {
        Ball ball = game.runner;
        game.currentLevel = 1;
        game.setupLevel();
        GameConfig.state = 11;
        // Nine below groundLine the sleigh is still flying, and update moves it down by 2.
        ball.posY = GameConfig.groundLine + 9;
        ball.update();
        assertEquals(GameConfig.groundLine + 11, ball.posY, 0);
        assertEquals(11, GameConfig.state);

        // the band's own edges end the flight, with no gap where the sleigh stops
        ball.posY = GameConfig.groundLine + 10;
        ball.update();
        assertTrue(ball.fellBelow);
        assertEquals(7, GameConfig.state);

        GameConfig.state = 11;
        // At posY 0, update sets hitCeiling and state 7.
        ball.posY = 0;
        ball.update();
        assertTrue(ball.hitCeiling);
        assertEquals(7, GameConfig.state);
    }

    @Test
    public void finishingUnlocksOnlyPastTheFurthestLevel() {
        Ball ball = game.runner;
        game.unlockedLevels = 3;
        game.currentLevel = 1;
        // Starting at pointX, the first flyOff only moves posX by horizontalSpeed, from 352 to
        // 402, and leaves state 0.
        ball.posX = GameConfig.pointX;
        ball.horizontalSpeed = 50;
        ball.flyOff();
        assertEquals(GameConfig.pointX + 50, ball.posX, 0);
        assertEquals(0, GameConfig.state);

        // Past pointX, flyOff gives state 12. Level 1 is below unlockedLevels 3, so nothing new
        // opens.
        ball.flyOff();
        assertEquals(12, GameConfig.state);
        assertEquals(3, game.unlockedLevels);
        assertEquals(0, game.levelUnlocked[2]);

        // Finishing level 3 raises unlockedLevels to 4, flags levelUnlocked[2] and saves 4 to the
        // store.
        game.currentLevel = 3;
        ball.flyOff();
        assertEquals(4, game.unlockedLevels);
        assertEquals(1, game.levelUnlocked[2]);
        assertEquals(4, game.recordStore.readLevel());
    }
}

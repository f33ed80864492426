/*
 * Checks that finishing level 1 survives a restart, using MicroEmulator's file record store.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Progress is kept in record stores across starts of the game.
public class ProgressTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void completedLevelIsReadBackOnTheNextStart() throws Exception {
        // The "file" store lives under user.home, so pointing it at the temporary folder keeps
        // runs apart.
        System.setProperty("user.home", home.getRoot().getPath());
        Phone phone = Phone.start("file");
        phone.playLevelOne();
        phone.game.fruitTarget = 1;
        phone.dropOnChimney();
        phone.frames(10);
        assertEquals(12, GameConfig.state);

        // A second start reads back unlockedLevels 2, with only level 1 flagged in levelUnlocked.
        GameCanvas game = Phone.start("file").game;
        assertEquals(2, game.unlockedLevels);
        assertEquals(1, game.levelUnlocked[0]);
        assertEquals(0, game.levelUnlocked[1]);
    }
}

/*
 * Uses HighScores directly on an empty record store. Loading keeps a value set beforehand, and two
 * rounds of saving and then loading into a fresh instance read back the changed score and name.
 */
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ScoreStoreTest {
    @Test
    public void anEmptyStoreLeavesTheTablesAndEachSaveIsReadBack() throws Exception {
        // A new directory makes the store start empty regardless of other tests.
        System.setProperty("recordstore.dir", Files.createTempDirectory("store").toString());
        HighScores first = new HighScores();
        first.setScore((byte) 3, 2, 99);
        first.loadScores();
        first.loadNames();
        assertEquals(99, first.getScore((byte) 3, 2));
        for (int save = 1; save <= 2; save++) {
            first.setScore((byte) 5, 4, save);
            first.setName((byte) 0, 1, "N" + save);
            first.saveScores();
            first.saveNames();
            HighScores second = new HighScores();
            second.loadScores();
            second.loadNames();
            assertEquals(save, second.getScore((byte) 5, 4));
            assertEquals("N" + save, second.getName((byte) 0, 1));
            // An entry that was never set reads back as the empty string.
            assertEquals("", second.getName((byte) 0, 0));
        }
    }
}

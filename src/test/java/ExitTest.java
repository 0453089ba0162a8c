/*
 * Sets a score and name in table 2, then chooses exit from the main menu and confirms it. It
 * checks for the thanks state, that the MIDlet ends within ten seconds and that the record store
 * file holds the name.
 */
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExitTest {
    static final String NAME = "XYZ";
    static final int SCORE = 37;

    @Test
    public void exitShowsTheThanksSavesTheScoresAndNamesAndEndsTheMidlet() throws Exception {
        Game game = new Game().menu();
        game.scores().setScore((byte) 2, 0, SCORE);
        game.scores().setName((byte) 2, 0, NAME);
        game.key(Game.UP, Game.FIRE, Game.RIGHT_SOFT);
        assertEquals(8, game.num("menuState"));
        game.key(Game.FIRE, Game.LEFT_SOFT);
        assertEquals(7, game.num("state"));
        assertTrue(game.midlet.awaitEnd(10000));
        // RestartTest runs this class in its own JVM and reads the same store back.
        byte[] saved = Files.readAllBytes(Paths.get(System.getProperty("recordstore.dir"), "RecordStore.rms"));
        assertTrue(new String(saved, StandardCharsets.ISO_8859_1).contains(NAME));
    }
}

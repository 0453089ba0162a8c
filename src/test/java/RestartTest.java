/*
 * Runs ExitTest in a separate JVM against a new store directory, then starts the game here on that
 * directory and checks that table 2's first name and score are the ones that exit saved.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RestartTest {
    @Test
    public void theRankingsOfANewStartShowWhatTheLastExitSaved() throws Exception {
        Path store = Files.createTempDirectory("store");
        Process first = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-Drecordstore.dir=" + store, "-cp", System.getProperty("java.class.path"),
                "org.junit.runner.JUnitCore", "ExitTest").inheritIO().start();
        assertEquals(0, first.waitFor());
        // This is set before new Game() so that the constructor keeps this directory instead of
        // making a fresh one.
        System.setProperty("recordstore.dir", store.toString());
        Game game = new Game().menu();
        game.key(Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE, Game.RIGHT, Game.RIGHT);
        assertEquals(ExitTest.NAME, game.scores().getName((byte) 2, 0));
        assertEquals(ExitTest.SCORE, game.scores().getScore((byte) 2, 0));
    }
}

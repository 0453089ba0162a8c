/*
 * A hit and a miss in stage 4 give a new best of 2 in table 4. The test then enters a name and
 * edits it, answers no at the restart prompt and lands on stage select.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResultTest {
    @Test
    public void aNewBestTakesANameThenNoAtTheRestartPromptGoesToStageSelect() throws Exception {
        Game game = new Game().menu().stage(4);
        game.shootTarget();
        game.miss();
        assertTrue(game.is("won"));
        assertEquals(5, game.num("subState"));
        assertEquals(2, game.scores().getScore((byte) 4, 0));
        game.waitFor("the name entry", () -> game.num("count") > 80);
        game.key(Game.RIGHT, Game.FIRE, Game.RIGHT, Game.FIRE);
        assertEquals("AB", game.scores().name);
        // The saved name is A, not AB, so these presses remove the last letter before finishing
        // the entry.
        game.key(Game.LEFT, Game.LEFT, Game.LEFT, Game.FIRE, Game.RIGHT, Game.FIRE);
        assertEquals("A", game.scores().getName((byte) 4, 0));
        assertEquals(3, game.num("subState"));
        game.key(Game.RIGHT, Game.FIRE);
        assertEquals(2, game.num("state"));
    }
}

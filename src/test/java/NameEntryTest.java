/*
 * Reaches the name entry after a stage 4 hit and miss and works the letter grid. Down and up move
 * the cursor with wrapping, a name stops at three letters, repeated deletes empty it, and yes
 * plays stage 4 again.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NameEntryTest {
    @Test
    public void theGridWrapsANameStopsAtThreeLettersDeleteEmptiesItAndYesPlaysAgain() throws Exception {
        Game game = new Game().menu().stage(4);
        game.shootTarget();
        game.miss();
        game.waitFor("the name entry", () -> game.num("count") > 80);
        game.key(Game.DOWN);
        assertEquals(6, game.num("charIndex"));
        game.key(Game.UP);
        assertEquals(27, game.num("charIndex"));
        game.key(Game.RIGHT, Game.FIRE, Game.FIRE, Game.FIRE);
        assertEquals("AAA", game.scores().name);
        // Once the third letter is entered, the cursor sits on cell 27, and the next letter
        // pressed below is refused.
        assertEquals(27, game.num("charIndex"));
        game.key(Game.RIGHT, Game.FIRE);
        assertEquals("AAA", game.scores().name);
        // Two steps left from 27 land on the cell that removes letters; four presses leave the
        // name empty.
        game.key(Game.LEFT, Game.LEFT, Game.FIRE, Game.FIRE, Game.FIRE, Game.FIRE);
        assertEquals("", game.scores().name);
        // One step right and fire finish the entry, and the second fire answers yes at the restart
        // prompt.
        game.key(Game.RIGHT, Game.FIRE, Game.FIRE);
        game.waitFor("stage 4 again", () -> game.num("state") == 5 && !game.player().visible);
        assertEquals(4, GameScreen.stage);
    }
}

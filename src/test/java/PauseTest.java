/*
 * Pauses stage 4 with the left soft key and works its menu through key sequences, checking the
 * menuState, subState or state after each one. It ends with a confirmed quit that returns to stage
 * select (state 2).
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PauseTest {
    @Test
    public void thePauseMenuResumesOpensTheVolumeAndExitsAfterYes() throws Exception {
        Game game = new Game().menu().stage(4);
        game.key(Game.LEFT_SOFT);
        assertEquals(2, game.num("subState"));
        game.key(Game.DOWN, Game.FIRE);
        assertEquals(3, game.num("menuState"));
        game.key(Game.RIGHT_SOFT);
        assertEquals(5, game.num("state"));
        game.key(Game.DOWN, Game.FIRE);
        assertEquals(1, game.num("subState"));
        game.key(Game.RIGHT, Game.FIRE);
        assertEquals(2, game.num("subState"));
        game.key(Game.FIRE);
        assertEquals(4, game.num("subState"));
        game.key(Game.LEFT_SOFT, Game.UP, Game.FIRE, Game.LEFT, Game.FIRE);
        assertEquals(2, game.num("state"));
    }
}

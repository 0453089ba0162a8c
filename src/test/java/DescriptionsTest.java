/*
 * Opens the descriptions pages and steps right through all six, checking the index wraps from 5 to
 * 0. It then checks that left goes back to 5 and that the right soft key returns to the main menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DescriptionsTest {
    @Test
    public void sixPagesCycleAndEachIsDrawn() throws Exception {
        Game game = new Game().menu();
        game.key(Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals(5, game.num("menuState"));
        for (int page = 1; page <= 6; page++) {
            game.key(Game.RIGHT);
            assertEquals(page % 6, game.num("selectedIndex"));
            // Two marked frames make sure the newly chosen page has been drawn at least once, and
            // any crash on the game thread fails the wait.
            game.frame(5, 150);
            game.frame(5, 150);
        }
        game.key(Game.LEFT);
        assertEquals(5, game.num("selectedIndex"));
        game.key(Game.RIGHT_SOFT);
        assertEquals(8, game.num("menuState"));
    }
}

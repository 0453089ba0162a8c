/*
 * Checks that up from the first of seven menu items wraps to index 6 and down wraps back to 0, and
 * that fire on item 5 opens page 6.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainMenuTest {
    @Test
    public void upAndDownWrapOverSevenItemsAndFireOpensTheChosenPage() throws Exception {
        Game game = new Game().menu();
        game.key(Game.UP);
        assertEquals(6, game.num("menuIndex"));
        game.key(Game.DOWN);
        assertEquals(0, game.num("menuIndex"));
        game.key(Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals(6, game.num("menuState"));
    }
}

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CreditsTest {
    @Test
    public void theFourCreditLinesAreDrawnCentred() throws Exception {
        Game game = new Game().menu();
        game.key(Game.UP, Game.UP, Game.FIRE);
        assertEquals(6, game.num("menuState"));
        game.frame(5, 150);
        game.frame(5, 150);
        for (int line = 0; line < 4; line++) {
            int[] row = game.pixels(0, 172 + line * 20, 240, 16);
            int left = 240, right = -1;
            for (int k = 0; k < row.length; k++) {
                if (row[k] == 0xFFFFFFFF) {
                    left = Math.min(left, k % 240);
                    right = Math.max(right, k % 240);
                }
            }
            assertTrue("line " + line + " from " + left + " to " + right, right > left && Math.abs(left + right - 240) <= 4);
        }
    }
}

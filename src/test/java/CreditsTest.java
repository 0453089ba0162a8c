/*
 * Opens the credits page from the main menu and waits until each of its four text lines is drawn
 * in white and centred across the 240-pixel-wide buffer.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CreditsTest {
    /** Whether credit line number line is drawn in white, centred on the screen. */
    private static boolean centred(Game game, int line) {
        int[] row = game.pixels(0, 172 + line * 20, 240, 16);
        int left = 240, right = -1;
        for (int k = 0; k < row.length; k++) {
            if (row[k] == 0xFFFFFFFF) {
                left = Math.min(left, k % 240);
                right = Math.max(right, k % 240);
            }
        }
        // The midpoint of the white span must be within 2 pixels of 120: left 50 and right 192
        // give 50 + 192 - 240 = 2.
        return right > left && Math.abs(left + right - 240) <= 4;
    }

    @Test
    public void theFourCreditLinesAreDrawnCentred() throws Exception {
        Game game = new Game().menu();
        game.key(Game.UP, Game.UP, Game.FIRE);
        assertEquals(6, game.num("menuState"));
        game.waitFor("four centred lines", () -> centred(game, 0) && centred(game, 1) && centred(game, 2) && centred(game, 3));
    }
}

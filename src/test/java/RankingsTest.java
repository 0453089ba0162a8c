/*
 * Puts a score and name into table 1, then opens the rankings and cycles the table index both
 * ways. It waits until the first row shows a white name and score, while the second row shows a
 * placeholder and a narrower 0.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RankingsTest {
    /**
     * Counts fully white pixels as a rough measure of how much text a region holds.
     */
    private static int white(int[] argb) {
        int count = 0;
        for (int pixel : argb) {
            count += pixel == 0xFFFFFFFF ? 1 : 0;
        }
        return count;
    }

    @Test
    public void sixTablesCycleAndShowNamesAndScoresOrAPlaceholderAndZero() throws Exception {
        Game game = new Game().menu();
        game.scores().setScore((byte) 1, 0, 888);
        game.scores().setName((byte) 1, 0, "ABC");
        // Left from table 0 wraps to 5, and two rights then wrap through 0 to 1.
        game.key(Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE, Game.LEFT);
        assertEquals(5, game.num("selectedIndex"));
        game.key(Game.RIGHT, Game.RIGHT);
        assertEquals(1, game.num("selectedIndex"));
        game.waitFor("a name and score over a placeholder and 0", () -> {
            // Columns at x 80 and 160 hold names and scores, and rows at y 130 and 150 hold the
            // first two entries; 888 lights more white pixels than 0.
            int scoreRow = white(game.pixels(160, 130, 60, 16)), emptyRow = white(game.pixels(160, 150, 60, 16));
            return emptyRow > 0 && scoreRow > emptyRow
                    && white(game.pixels(80, 130, 60, 16)) > 0 && white(game.pixels(80, 150, 60, 16)) > 0;
        });
        game.key(Game.RIGHT_SOFT);
        assertEquals(8, game.num("menuState"));
    }
}

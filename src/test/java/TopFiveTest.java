/*
 * Checks how ending stage 1 puts a pending total into the five-row stage-1 high score table. The
 * helper end refills the table with 50 to 10 under names a to e, sets the total, clears
 * "qualifies" and ends the stage on one shared Game. table then reads the five scores back.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TopFiveTest {
    /**
     * Created once and kept across calls and tests, so every end works on the same game.
     */
    private static Game game;

    /** Ends a single stage 1 with the total against the table 50, 40, 30, 20, 10 of names a to e. */
    private static HighScores end(int total) throws Exception {
        if (game == null) {
            game = new Game();
        }
        HighScores scores = game.scores();
        for (int row = 0; row < 5; row++) {
            scores.setScore((byte) 1, row, 50 - row * 10);
            scores.setName((byte) 1, row, String.valueOf((char) ('a' + row)));
        }
        scores.pendingTotal = total;
        game.set("qualifies", false);
        GameScreen.stage = 1;
        game.screen.onStageComplete();
        return scores;
    }

    private static int[] table(HighScores scores) {
        int[] rows = new int[5];
        for (int row = 0; row < 5; row++) {
            rows[row] = scores.getScore((byte) 1, row);
        }
        return rows;
    }

    @Test
    public void aTotalIsInsertedAboveTheFirstLowerScoreAndTheRowsBelowMoveDown() throws Exception {
        HighScores scores = end(35);
        // 35 beats 30 at row 2, so it takes that row. c and d move down to rows 3 and 4, and e's
        // 10 falls off. id is the row taken.
        assertArrayEquals(new int[] {50, 40, 35, 30, 20}, table(scores));
        assertEquals("c", scores.getName((byte) 1, 3));
        assertEquals("d", scores.getName((byte) 1, 4));
        assertEquals(2, scores.id);
        assertEquals(5, game.num("subState"));
        assertTrue(game.is("won"));

        assertArrayEquals(new int[] {50, 40, 30, 20, 15}, table(end(15)));
        assertEquals(4, game.scores().id);
    }

    @Test
    public void aTieTakesNoPlace() throws Exception {
        // 10 only equals the last row, so nothing moves.
        assertArrayEquals(new int[] {50, 40, 30, 20, 10}, table(end(10)));
        assertEquals(3, game.num("subState"));
        assertFalse(game.is("won"));
    }
}

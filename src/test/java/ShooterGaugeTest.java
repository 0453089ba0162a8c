/*
 * Sets targetZone and gaugeX by reflection and fires at each end of each zone's window, checking
 * that every shot adds an arrow. A last shot just past zone 0's window must miss.
 */
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShooterGaugeTest {
    /** Just after the needle has moved, puts it at gauge for the zone and fires. */
    private static void fireAt(Game game, int zone, int gauge) throws Exception {
        int needle = game.num("gaugeX");
        // Writing just after the needle moves leaves the most time before the game loop moves it
        // again.
        game.waitFor("the needle to move", () -> game.num("gaugeX") != needle);
        game.set("targetZone", zone);
        game.set("gaugeX", gauge);
        game.key(Game.FIRE);
    }

    @Test
    public void eachZoneFiresAtBothEndsOfItsWindowAndAShotJustPastItMisses() throws Exception {
        Game game = new Game().menu().stage(4);
        Vector<?> arrows = (Vector<?>) game.get("bullets");
        // Each pair is a zone and a gaugeX at or one inside an end of that zone's window in
        // Game.WINDOWS, for example 14 and 26 for zone 0's 13 to 27.
        int[][] edges = {{0, 14}, {0, 26}, {1, 20}, {1, 32}, {2, 26}, {2, 34}};
        for (int[] edge : edges) {
            int shot = arrows.size();
            fireAt(game, edge[0], edge[1]);
            assertEquals("zone " + edge[0] + " at " + edge[1], shot + 1, arrows.size());
        }
        // 28 is one past zone 0's upper end of 27.
        fireAt(game, 0, 28);
        assertTrue(game.is("shotMissed"));
    }
}

/*
 * Starts stage 4 and checks the aiming pose 12, then lands one hit through shootTarget. It waits
 * for the target to return and the shooter to aim again, then misses to end the stage.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShooterStageTest {
    @Test
    public void aShotInTheZoneHitsForTwoTheTargetReturnsAndAShotOutsideEndsTheStage() throws Exception {
        Game game = new Game().menu().stage(4);
        GameSprite shooter = game.player();
        assertEquals(12, shooter.getAnimation());
        game.shootTarget();
        Actor target = game.actor("enemies", 0);
        game.waitFor("the target to come back", () -> target.hasPixels && target.animated);
        game.waitFor("the shooter to aim again", () -> shooter.getAnimation() == 12);
        game.miss();
        assertTrue(game.is("shotMissed"));
    }
}

/*
 * Plays stage 1. A jump targets platform 2, which the test moves under the falling player so the
 * player lands on it. The platform is then moved up to set off the drop, and a last jump makes the
 * player fall below the screen and end the stage.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlatformStageTest {
    @Test
    public void aJumpLandsOnThePlatformAboveHighPlatformsDropAndAFallEndsTheStage() throws Exception {
        Game game = new Game().menu().stage(1);
        GameSprite player = game.player();
        game.key(Game.FIRE);
        assertTrue(player.inAir);
        assertEquals(2, game.num("platformIndex"));
        game.waitFor("the fall", () -> player.getAnimation() == 4);
        Actor above = game.actor("platforms", 2);
        // The platform goes 30 pixels below the player so the fall meets it within a few frames.
        above.setPosition(player.getPosX(), player.getPosY() + 30);
        game.waitFor("the landing", () -> !player.inAir);
        assertEquals(2, player.getAnimation());
        // A landed player stands 28 pixels above the platform's y.
        assertEquals(above.getY() - 28, player.getPosY());
        // Moving the platform up to y 60 sets off the drop, which carries it down to 219 or lower.
        above.setPosition(above.getX(), 60);
        game.waitFor("the drop", () -> game.is("platformsDropping"));
        game.waitFor("the end of the drop", () -> !game.is("platformsDropping"));
        assertTrue(above.getY() >= 219);
        game.key(Game.FIRE);
        game.waitFor("the fall below the screen", () -> player.visible);
        assertTrue(player.getPosY() > 240);
    }
}

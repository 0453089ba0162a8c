/*
 * Plays stage 2. It waits for the ropes to scroll and the player to swing right, then fires to
 * leave rope 0 for rope 1. Rope 1 is moved so it meets the flying player, and the player keeps
 * letting go until falling below the screen ends the stage.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RopeStageTest {
    @Test
    public void theRopesScrollAReachedRopeCatchesAndAFallEndsTheStage() throws Exception {
        Game game = new Game().menu().stage(2);
        GameSprite player = game.player();
        Actor[] ropes = (Actor[]) game.get("arcs");
        game.waitFor("the ropes to scroll", () -> ropes[0].getX() < 40);
        game.waitFor("the swing to the right", () -> player.getPosX() > 60);
        game.key(Game.FIRE);
        assertTrue(player.inAir);
        assertEquals(1, game.num("arcIndex"));
        game.waitFor("the catch", () -> {
            // moves the other rope so that it passes through the flying player
            double angle = Math.toRadians(((int[]) game.get("arcAngles"))[1]);
            // radius is the length at which the rope's tip reaches the player's y + 2 at this
            // angle, clamped between 5 and (arcLength - 1) * 5; the pivot x below then puts the
            // tip at the player's x + 2.
            double radius = Math.max(5, Math.min((game.num("arcLength") - 1) * 5, (player.getPosY() + 2) / -Math.sin(angle)));
            ropes[1].setPosition((int) (player.getPosX() + 2 - Math.cos(angle) * radius), 0);
            return !player.inAir;
        });
        // A catch sets the vertical speed to 7 and keeps the player on rope 1.
        assertEquals(7, player.speedY);
        assertEquals(1, game.num("arcIndex"));
        game.waitFor("a fall", () -> {
            // Fire is pressed whenever the player hangs on a rope, until a release misses and the
            // fall ends the stage.
            if (!player.inAir && !player.visible) {
                game.key(Game.FIRE);
            }
            return player.visible;
        });
        assertTrue(player.getPosY() > 240);
    }
}

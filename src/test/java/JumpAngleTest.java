/*
 * Drives stage 3's swing by writing angle just before each press. A press at 20 gives speed 6, at
 * 64 gives speed 10 and at 12 ends the stage. After a restart, an obstacle placed on the player
 * ends the stage as well.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class JumpAngleTest {
    @Test
    public void angleWindowsSetTheSpeedAndAnEarlyPressOrAnObstacleEndsTheStage() throws Exception {
        Game game = new Game().menu().stage(3);
        GameSprite player = game.player();
        game.key(Game.FIRE);
        game.waitFor("the swing", () -> player.getAnimation() == 8);
        // Writing angle right before fire fixes which window the press falls in, instead of
        // waiting for the swing to reach it.
        game.set("angle", 20);
        game.key(Game.FIRE);
        assertEquals(6, game.num("scrollSpeed"));
        game.waitFor("the other side", () -> player.getAnimation() == 9);
        game.set("angle", 64);
        game.key(Game.FIRE);
        assertEquals(10, game.num("scrollSpeed"));
        assertEquals(11, player.getAnimation());
        game.waitFor("the swing", () -> player.getAnimation() == 8);
        game.set("angle", 12);
        game.key(Game.FIRE);
        game.waitFor("the end of the stage", () -> player.visible);

        game.again();
        // The obstacle is put a few pixels off the player so the next frames register a collision.
        Actor obstacle = game.actor("obstacles", 0);
        obstacle.setPosition(player.getPosX() + 3, player.getPosY() + 2);
        game.waitFor("the end of the stage", () -> player.visible);
    }
}

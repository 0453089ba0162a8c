/*
 * Plays stage 3 without writing the angle. The first press gives the jump pose 11, and a press
 * once the swing reaches angle 40 gives speed 8. Letting the other swing run until angle passes 70
 * ends the stage.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimedJumpStageTest {
    @Test
    public void aPressInTheSwingJumpsAtItsSpeedAndWaitingTo70EndsTheStage() throws Exception {
        Game game = new Game().menu().stage(3);
        GameSprite player = game.player();
        game.key(Game.FIRE);
        assertEquals(11, player.getAnimation());
        // Waiting for the real angle to pass 40 makes the press land in the speed-8 window.
        game.waitFor("the swing at 40", () -> player.getAnimation() == 8 && game.num("angle") >= 40);
        game.key(Game.FIRE);
        assertEquals(8, game.num("scrollSpeed"));
        assertEquals(10, player.getAnimation());
        game.waitFor("the other side", () -> player.getAnimation() == 9);
        game.waitFor("the end of the stage", () -> player.visible);
        assertTrue(game.num("angle") >= 70);
    }
}

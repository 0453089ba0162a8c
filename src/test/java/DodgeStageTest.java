import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DodgeStageTest {
    @Test
    public void fireTurnsTheRunnerTimeAndTheItemScoreAndABallEndsTheStage() throws Exception {
        Game game = new Game().menu().stage(0);
        GameSprite runner = game.player();
        game.key(Game.FIRE);
        assertEquals(0, runner.getAnimation());
        int x = runner.getPosX();
        game.waitFor("the runner to go right", () -> runner.getPosX() > x);
        Actor item = game.actor("enemies", 0);
        game.waitFor("the item to appear", () -> !item.animated);
        int total = game.scores().pendingTotal;
        item.setPosition(runner.getPosX(), runner.getPosY());
        game.waitFor("the item to be taken", () -> item.animated);
        assertTrue(game.scores().pendingTotal >= total + 2);
        game.waitFor("a point for time", () -> game.num("count") >= 20);
        assertTrue(game.scores().pendingTotal >= total + 3);
        game.ballOntoRunner();
        game.waitFor("the end of the stage", () -> runner.visible);
    }
}

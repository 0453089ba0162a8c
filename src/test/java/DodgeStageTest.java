/*
 * Plays stage 0. Fire turns the runner, an item is moved onto it and a short wait earns a time
 * point, with the stage retried whenever a ball ends it early; finally a ball is placed on the
 * runner to end it.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DodgeStageTest {
    /** Turns the runner and scores time and the item; false when a ball ends the stage first. */
    private static boolean turnAndScore(Game game, GameSprite runner) throws Exception {
        game.key(Game.FIRE);
        assertEquals(0, runner.getAnimation());
        int x = runner.getPosX();
        Actor item = game.actor("enemies", 0);
        // runner.visible turns true when the stage ends, so every wait here also stops then and
        // the method reports false.
        game.waitFor("the item to appear", () -> runner.getPosX() > x && !item.animated || runner.visible);
        int total = game.scores().pendingTotal;
        item.setPosition(runner.getPosX(), runner.getPosY());
        game.waitFor("the item to be taken", () -> item.animated || runner.visible);
        // Taking the item adds 2 to the pending total, and the time point adds 1 more once count
        // passes 20, so 3 in all.
        assertTrue(runner.visible || game.scores().pendingTotal >= total + 2);
        game.waitFor("a point for time", () -> game.num("count") > 20 || runner.visible);
        assertTrue(runner.visible || game.scores().pendingTotal >= total + 3);
        return !runner.visible;
    }

    @Test
    public void fireTurnsTheRunnerTimeAndTheItemScoreAndABallEndsTheStage() throws Exception {
        Game game = new Game().menu().stage(0);
        GameSprite runner = game.player();
        // Balls move on their own and can end a try before it scores; again() restarts the stage
        // until one try succeeds.
        while (!turnAndScore(game, runner)) {
            game.again();
        }
        game.ballOntoRunner();
        game.waitFor("the end of the stage", () -> runner.visible);
    }
}

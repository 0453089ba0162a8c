/*
 * Plays a whole challenge run from the main menu. A ball ends stage 0 and an item is taken in
 * stage 1. Fire presses carry the player across the rope and jump stages. Stage 4 gets one hit and
 * then a miss. The run's single pending total must then be stored first in table 5 and named
 * through the grid, and the run flag must be cleared back on the menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChallengeRunTest {
    @Test
    public void theRunPlaysTheFiveStagesWithOneTotalRanksItAndReturnsToTheMenu() throws Exception {
        Game game = new Game().menu();
        GameSprite player = game.player();
        game.key(Game.DOWN, Game.FIRE);
        game.waitFor("stage 0", () -> game.num("state") == 5 && !game.is("transitioning"));
        assertTrue(game.num("dialogY") > -40);
        // Stage 0 ends only when a ball reaches the runner; the check skips moving it if the game
        // has already gone past stage 0.
        if (GameScreen.stage == 0) {
            game.ballOntoRunner();
        }
        // Each stage's start pose shows it has loaded, as the game counts up the stage a moment before state 4.
        game.waitFor("stage 1", () -> player.getAnimation() == 2 && GameScreen.stage == 1 && game.num("state") == 5 && !game.is("transitioning"));
        Actor item = game.actor("enemies", 3);
        game.waitFor("an item", () -> !item.animated);
        int total = game.scores().pendingTotal;
        // Placing the item a few pixels off the player makes it collected, which adds 2 to the
        // pending total checked next.
        item.setPosition(player.getPosX() + 5, player.getPosY() + 4);
        game.waitFor("the item to be taken", () -> game.scores().pendingTotal >= total + 2);
        game.key(Game.FIRE);
        game.waitFor("stages 2 and 3", () -> {
            boolean loaded = player.getAnimation() == 2 && GameScreen.stage == 3;
            boolean playing = game.num("state") == 5 && !game.is("transitioning");
            // While stage 2 plays, fire is pressed each time the player hangs on a rope, letting
            // go toward the next one until stage 3 has loaded.
            if (playing && GameScreen.stage == 2 && !player.inAir) {
                game.key(Game.FIRE);
            }
            return loaded && playing;
        });
        game.key(Game.FIRE);
        game.waitFor("the swing", () -> player.getAnimation() == 8);
        game.key(Game.FIRE);
        game.waitFor("stage 4", () -> player.getAnimation() == 12 && GameScreen.stage == 4 && game.num("state") == 5 && !game.is("transitioning"));
        // The pending total is carried across the stages, so it still includes the stage 1 item
        // here.
        assertTrue(game.scores().pendingTotal >= total + 2);
        game.shootTarget();
        int runTotal = game.scores().pendingTotal;
        game.miss();
        assertEquals(runTotal, game.scores().getScore((byte) 5, 0));
        assertEquals(1, game.num("rankIndex"));
        game.waitFor("the name entry", () -> game.num("count") > 80);
        // Moving right and firing enters one letter, then moving back left and firing finishes the
        // entry, which gives the name A checked below.
        game.key(Game.RIGHT, Game.FIRE, Game.LEFT, Game.FIRE);
        game.waitFor("the main menu", () -> game.num("state") == 1);
        assertEquals("A", game.scores().getName((byte) 5, 0));
        assertFalse(game.is("challengeRun"));
    }
}

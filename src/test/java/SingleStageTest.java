/*
 * Opens stage select and backs out with the right soft key, then reopens it and cycles the five
 * stages. It starts stage 2 with the left soft key and checks that game.mid plays and the pending
 * total is 0.
 */
import javax.microedition.media.Player;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SingleStageTest {
    @Test
    public void stageSelectCyclesFiveStagesGoesBackAndStartsTheChosenStageWithItsMusic() throws Exception {
        Game game = new Game().menu();
        game.key(Game.FIRE);
        game.waitFor("stage select", () -> game.num("state") == 2);
        game.key(Game.RIGHT_SOFT);
        assertEquals(1, game.num("state"));
        game.key(Game.FIRE);
        game.waitFor("stage select", () -> game.num("state") == 2);
        // Left from stage 0 wraps to the last index, 4.
        game.key(Game.LEFT);
        assertEquals(4, game.num("selectedIndex"));
        // From 4, three rights wrap through 0 and 1 to 2.
        game.key(Game.RIGHT, Game.RIGHT, Game.RIGHT, Game.LEFT_SOFT);
        game.waitFor("stage 2", () -> game.num("state") == 5 && !game.is("transitioning"));
        assertEquals(2, GameScreen.stage);
        assertEquals("game.mid", GameUtils.backgroundMusic.fileName);
        assertEquals(Player.STARTED, Game.music().getState());
        assertEquals(0, game.scores().pendingTotal);
    }
}

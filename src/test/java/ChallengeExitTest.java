/*
 * Starts a challenge run from the main menu, waits until its first stage is playing, then pauses
 * and quits through the pause menu, checking that the main menu returns with the run flag and
 * pending total cleared.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ChallengeExitTest {
    @Test
    public void leavingAChallengeRunFromThePauseMenuGoesToTheMainMenu() throws Exception {
        Game game = new Game().menu();
        game.key(Game.DOWN, Game.FIRE);
        game.waitFor("stage 0", () -> game.num("state") == 5 && !game.is("transitioning"));
        game.key(Game.LEFT_SOFT, Game.UP, Game.FIRE, Game.LEFT, Game.FIRE);
        assertEquals(1, game.num("state"));
        assertFalse(game.is("challengeRun"));
        assertEquals(0, game.scores().pendingTotal);
    }
}

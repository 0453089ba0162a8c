/*
 * Starts stage 4 and calls hideNotify and then showNotify directly, checking that hiding pauses
 * play (subState 2) and stops the music, and that showing restarts the stage's game.mid track.
 */
import javax.microedition.media.Player;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class HideShowTest {
    @Test
    public void hidingPausesPlayAndStopsTheMusicAndShowingStartsItAgain() throws Exception {
        Game game = new Game().menu().stage(4);
        game.screen.hideNotify();
        assertEquals(2, game.num("subState"));
        assertNotEquals(Player.STARTED, Game.music().getState());
        game.screen.showNotify();
        assertEquals(Player.STARTED, Game.music().getState());
        assertEquals("game.mid", GameUtils.backgroundMusic.fileName);
    }
}

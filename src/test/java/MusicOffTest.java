/*
 * Answers the sound prompt with right and then fire for sound off and passes the title to the
 * menu, checking that the volume level is 0 and the music player is not started.
 */
import javax.microedition.media.Player;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class MusicOffTest {
    @Test
    public void soundOffPlaysNoMusicAtVolumeZeroOnTheTitleOrTheMenu() throws Exception {
        Game game = new Game();
        game.waitFor("the sound prompt", () -> game.num("state") == 9);
        game.key(Game.RIGHT);
        game.menu();
        assertEquals(0, GameUtils.volumeLevel);
        assertNotEquals(Player.STARTED, Game.music().getState());
    }
}

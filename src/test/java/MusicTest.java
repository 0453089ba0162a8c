/*
 * Moves the sound prompt right and back left, then fires for sound on. It waits for the title
 * music to start at volume 40 and checks that the track is main.mid, looping without end (loop
 * count -1).
 */
import javax.microedition.media.Player;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MusicTest {
    @Test
    public void soundOnPlaysMainMidOnTheTitleAtVolume40() throws Exception {
        Game game = new Game();
        game.waitFor("the sound prompt", () -> game.num("state") == 9);
        game.key(Game.RIGHT, Game.LEFT, Game.FIRE);
        game.waitFor("the title music at 40", () -> Game.music().getState() == Player.STARTED && Game.volume() == 40);
        assertEquals("main.mid", GameUtils.backgroundMusic.fileName);
        assertEquals(-1, Game.music().getLoopCount());
    }
}

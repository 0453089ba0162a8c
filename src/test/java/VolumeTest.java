/*
 * Drives the volume setting from the menu by keys and checks the level, whether the music plays,
 * and the percentage from Game.volume().
 */
import javax.microedition.media.Player;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class VolumeTest {
    @Test
    public void barsGoFromZeroWhichStopsTheMusicToFiveAndTheSoftKeyGoesBack() throws Exception {
        Game game = new Game().menu();
        // After DOWN, DOWN, FIRE, the two LEFT presses end at level 0, which turns sound off.
        game.key(Game.DOWN, Game.DOWN, Game.FIRE, Game.LEFT, Game.LEFT);
        assertEquals(0, GameUtils.volumeLevel);
        assertFalse(game.is("soundOn"));
        assertNotEquals(Player.STARTED, Game.music().getState());
        game.key(Game.RIGHT);
        assertEquals(Player.STARTED, Game.music().getState());
        // One bar is 20 percent, so level 1 gives 20 and level 5 gives 100.
        assertEquals(20, Game.volume());
        // From level 1, five presses would reach 6, but the level stops at 5.
        game.key(Game.RIGHT, Game.RIGHT, Game.RIGHT, Game.RIGHT, Game.RIGHT);
        assertEquals(5, GameUtils.volumeLevel);
        assertEquals(100, Game.volume());
        game.key(Game.LEFT_SOFT);
        assertEquals(8, game.num("menuState"));
    }
}

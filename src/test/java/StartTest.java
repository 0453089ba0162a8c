/*
 * Follows start-up from the logo state 8 through the sound prompt 9 and title 10 to loading 11 and
 * the menu, answering each prompt inside one polling loop. A second test loads player0.anu with
 * flip types 2 and 3 and checks that slot 2 holds a frame as tall as slot 0.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest {
    @Test
    public void startGoesFromTheLogoThroughTheSoundPromptTitleAndLoadingToTheMainMenu() throws Exception {
        Game game = new Game();
        assertSame(game.screen, Display.getDisplay(game.midlet).getCurrent());
        assertEquals(8, game.num("state"));
        // Keys are sent from inside the condition because each prompt appears only after a delay;
        // the title waits for count above 5, as Game.menu does.
        game.waitFor("the loading bar", () -> {
            if (game.num("state") == 9) {
                game.key(Game.FIRE);
            } else if (game.num("state") == 10 && game.num("count") > 5) {
                // Down, not fire, is used on the title here, and it still leads on to loading.
                game.key(Game.DOWN);
            }
            return game.num("state") == 11;
        });
        game.waitFor("the main menu", () -> game.num("state") == 1);
        assertTrue(game.is("transitioning"));
        game.waitFor("the end of the transition", () -> !game.is("transitioning"));
        assertEquals(8, game.num("menuState"));
        assertTrue(game.is("blocksFull"));
    }

    @Test
    public void theAnimationImagesOfFlipTypeTwoAndThreeHaveTheirTopBottomFlipInSlotTwo() {
        for (int flipType = 2; flipType <= 3; flipType++) {
            Image[] frames = AnimationImageLoader.getInstance().loadImage("/player0.anu", 0, flipType);
            assertNotNull(frames[2]);
            assertEquals(frames[0].getHeight(), frames[2].getHeight());
        }
    }
}

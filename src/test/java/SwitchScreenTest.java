/*
 * Calls setScene on the running MIDlet with an empty canvas and then with the game screen,
 * checking after each that Display shows it as the current displayable.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import static org.junit.Assert.assertSame;

public class SwitchScreenTest {
    @Test
    public void setSceneShowsTheScreen() throws Exception {
        Game game = new Game();
        Canvas other = new Canvas() {
            @Override
            protected void paint(Graphics g) {
            }
        };
        ((GameStart) game.midlet).setScene(other);
        assertSame(other, Display.getDisplay(game.midlet).getCurrent());
        ((GameStart) game.midlet).setScene(game.screen);
        assertSame(game.screen, Display.getDisplay(game.midlet).getCurrent());
    }
}

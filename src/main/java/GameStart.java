/*
 * MIDlet entry point: the game screen is built with this MIDlet when the instance is created,
 * startApp shows it, and setScene swaps in another screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameStart extends MIDlet {
    private Display display;
    private GameScreen gameScreen = new GameScreen(this);

    @Override
    protected void pauseApp()
    {
    }

    @Override
    protected void startApp()
    {
        display = Display.getDisplay(this);
        display.setCurrent(gameScreen);
    }

    @Override
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
    }

    public void setScene(Displayable scene)
    {
        // Runs a collection before the swap; display is set only in startApp, so setScene needs
        // startApp to have run first.
        System.gc();
        display.setCurrent(scene);
    }
}

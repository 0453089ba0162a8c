import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameStart extends MIDlet {
    private Display manager;
    /**
     * The screen is built with the MIDlet itself when the field is initialised, before any
     * lifecycle method runs.
     */
    private GameScreen listener = new GameScreen(this);

    @Override
    protected void pauseApp()
    {
    }

    @Override
    protected void startApp()
    {
        manager = Display.getDisplay(this);
        manager.setCurrent(listener);
    }

    @Override
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
    }

    public void setScene(Displayable scene)
    {
        // This requests a collection before the scene switch; the VM treats it only as a hint.
        System.gc();
        manager.setCurrent(scene);
    }
}

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameStart extends MIDlet {
    private Display manager;
    /**
     * The screen is built with the MIDlet itself when the field is initialised, before any
     * lifecycle method runs.
     */
    private GameScreen listener = new GameScreen(this);

    @Override
    protected void i()
    {
    }

    @Override
    protected void k()
    {
        manager = Display.getDisplay(this);
        manager.setCurrent(listener);
    }

    @Override
    protected void b(boolean flag)
    {
    }

    public void setScene(Displayable scene)
    {
        // This requests a collection before the scene switch; the VM treats it only as a hint.
        System.gc();
        manager.setCurrent(scene);
    }
}

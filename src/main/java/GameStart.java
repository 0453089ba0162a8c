import com.a.a.bi.j;
import com.a.a.bi.k;

import javax.microedition.midlet.MIDlet;

public class GameStart extends MIDlet {
    private j manager;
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
        manager = j.a(this);
        manager.b(listener);
    }

    @Override
    protected void b(boolean flag)
    {
    }

    public void setScene(k scene)
    {
        // This requests a collection before the scene switch; the VM treats it only as a hint.
        System.gc();
        manager.b(scene);
    }
}

package javax.microedition.midlet;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the phone's MIDlet: the application the phone runs. The phone (Launcher) starts
 * it with startApp() and waits for it to say, with notifyDestroyed(), that it has ended.
 */
public abstract class MIDlet {
    private final CountDownLatch ended = new CountDownLatch(1);

    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

    /** Tells the phone that the MIDlet has ended. */
    public void notifyDestroyed() {
        ended.countDown();
    }

    /** Waits up to millis for notifyDestroyed(); true when it has been called. */
    public boolean awaitEnd(long millis) throws InterruptedException {
        return ended.await(millis, TimeUnit.MILLISECONDS);
    }
}

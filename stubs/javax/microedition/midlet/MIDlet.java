package javax.microedition.midlet;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the phone's MIDlet: the application the phone runs. The phone (Launcher) starts
 * it with k() and waits for it to say, with lm(), that it has ended.
 */
public abstract class MIDlet {
    private final CountDownLatch ended = new CountDownLatch(1);

    /** Start. */
    protected abstract void k();

    /** Pause. */
    protected abstract void i();

    /** Destroy. */
    protected abstract void b(boolean unconditional) throws a;

    /** Tells the phone that the MIDlet has ended. */
    public void lm() {
        ended.countDown();
    }

    /** Waits up to millis for lm(); true when it has been called. */
    public boolean awaitEnd(long millis) throws InterruptedException {
        return ended.await(millis, TimeUnit.MILLISECONDS);
    }
}

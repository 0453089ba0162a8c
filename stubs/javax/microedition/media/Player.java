package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

/**
 * Stand-in for the phone's media Player: keeps the state of one piece of music (its loop count,
 * whether it is prepared, started, stopped or closed, and its volume) and makes no sound.
 */
public class Player {
    public static final int CLOSED = 0, UNREALIZED = 100, REALIZED = 200, PREFETCHED = 300, STARTED = 400;
    private final VolumeControl volume = new VolumeControl();
    private int state = UNREALIZED;
    private int loopCount = 1;

    Player() {
    }

    /** Sets the loop count, -1 for ever. */
    public void setLoopCount(int count) {
        loopCount = count;
    }

    /** Prepares, first step. */
    public void realize() throws MediaException {
        state = Math.max(state, REALIZED);
    }

    /** Prepares, second step. */
    public void prefetch() throws MediaException {
        state = Math.max(state, PREFETCHED);
    }

    public void start() throws MediaException {
        state = STARTED;
    }

    public void stop() throws MediaException {
        state = Math.min(state, PREFETCHED);
    }

    public void close() {
        state = CLOSED;
    }

    /** The named control: "VolumeControl" is the only one. */
    public Object getControl(String name) {
        return "VolumeControl".equals(name) ? volume : null;
    }

    public int getState() {
        return state;
    }

    public int getLoopCount() {
        return loopCount;
    }
}

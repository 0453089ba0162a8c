package javax.microedition.midlet;

/**
 * Stand-in for the phone's part in running a MIDlet: creates the MIDlet class named on the
 * command line, starts it, and ends the process when the MIDlet calls notifyDestroyed().
 */
public final class Launcher {
    private Launcher() {
    }

    public static MIDlet start(String className) throws ReflectiveOperationException {
        MIDlet midlet = (MIDlet) Class.forName(className).getDeclaredConstructor().newInstance();
        midlet.startApp();
        return midlet;
    }

    public static void main(String[] args) throws Exception {
        start(args[0]).awaitEnd(Long.MAX_VALUE);
        System.exit(0);
    }
}

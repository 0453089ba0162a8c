package javax.microedition.enhance;

import java.io.InputStream;

/**
 * Stand-in for the phone's resource helper.
 */
public class MIDPHelper {
    private MIDPHelper() {
    }

    /** The stream of a class-path resource, null when it is missing. */
    public static InputStream getResourceAsStream(Class<?> owner, String name) {
        return owner.getResourceAsStream(name);
    }
}

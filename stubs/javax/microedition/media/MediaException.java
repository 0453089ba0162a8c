package javax.microedition.media;

/**
 * Stand-in for the phone's media failure (checked).
 */
public class MediaException extends Exception {
    public MediaException(String message) {
        super(message);
    }
}

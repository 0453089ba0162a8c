package javax.microedition.rms;

/**
 * Stand-in for the phone's record store failure (RMS RecordStoreException).
 */
public class RecordStoreException extends Exception {
    public RecordStoreException(String message) {
        super(message);
    }
}

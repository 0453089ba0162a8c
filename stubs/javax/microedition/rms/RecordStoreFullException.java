package javax.microedition.rms;

/**
 * Stand-in for the phone's record store failure: store full (RMS RecordStoreFullException).
 */
public class RecordStoreFullException extends RecordStoreException {
    public RecordStoreFullException(String message) {
        super(message);
    }
}

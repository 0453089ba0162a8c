package javax.microedition.rms;

/**
 * Stand-in for the phone's record store failure: store not open (RMS RecordStoreNotOpenException).
 */
public class RecordStoreNotOpenException extends RecordStoreException {
    public RecordStoreNotOpenException(String message) {
        super(message);
    }
}

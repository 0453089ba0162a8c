package javax.microedition.rms;

/**
 * Stand-in for the phone's record store failure: no such store (RMS RecordStoreNotFoundException).
 */
public class RecordStoreNotFoundException extends RecordStoreException {
    public RecordStoreNotFoundException(String message) {
        super(message);
    }
}

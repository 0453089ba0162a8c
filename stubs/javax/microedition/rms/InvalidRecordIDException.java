package javax.microedition.rms;

/**
 * Stand-in for the phone's record store failure: no such record (RMS InvalidRecordIDException).
 */
public class InvalidRecordIDException extends RecordStoreException {
    public InvalidRecordIDException(String message) {
        super(message);
    }
}

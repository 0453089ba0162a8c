package com.a.a.bp;

/**
 * Stand-in for the phone's record store failure (RMS RecordStoreException).
 */
public class g extends Exception {
    public g(String message) {
        super(message);
    }
}

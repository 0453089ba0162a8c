package com.a.a.bp;

/**
 * Stand-in for the phone's record store failure: store full (RMS RecordStoreFullException).
 */
public class h extends g {
    public h(String message) {
        super(message);
    }
}

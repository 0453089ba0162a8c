package com.a.a.bp;

/**
 * Stand-in for the phone's record store failure: store not open (RMS RecordStoreNotOpenException).
 */
public class j extends g {
    public j(String message) {
        super(message);
    }
}

package com.a.a.bp;

/**
 * Stand-in for the phone's record store failure: no such store (RMS RecordStoreNotFoundException).
 */
public class i extends g {
    public i(String message) {
        super(message);
    }
}

package com.a.a.bp;

/**
 * Stand-in for the phone's record store failure: no such record (RMS InvalidRecordIDException).
 */
public class a extends g {
    public a(String message) {
        super(message);
    }
}

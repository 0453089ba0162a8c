package javax.microedition.midlet;

/**
 * Stand-in for the phone's checked exception that a MIDlet's state change may throw.
 */
public class MIDletStateChangeException extends Exception {
}

package javax.microedition.lcdui;

/**
 * Stand-in for the phone's displayable screen (MIDP Displayable): what the display shows.
 */
public abstract class Displayable {
}

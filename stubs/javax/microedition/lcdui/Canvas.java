package javax.microedition.lcdui;

/**
 * Stand-in for the phone's canvas (MIDP Canvas): a full screen of 240 x 320 that paints itself
 * into its display's screen while it is the screen shown. The display sends it the keys and the
 * hide and show calls.
 */
public abstract class Canvas extends Displayable {
    Display display;
    private boolean repaintAsked;

    /** The stand-in's screen is always full: 240 x 320. */
    public void setFullScreenMode(boolean fullScreen) {
    }

    public int getWidth() {
        return Display.WIDTH;
    }

    public int getHeight() {
        return Display.HEIGHT;
    }

    public void repaint() {
        repaintAsked = true;
    }

    /** Paints now, through paint(Graphics), what repaint asked for, when this canvas is shown. */
    public void serviceRepaints() {
        if (repaintAsked && display != null && display.getCurrent() == this) {
            repaintAsked = false;
            display.paint(this);
        }
    }

    protected void keyPressed(int keyCode) {
    }

    protected abstract void paint(Graphics g);

    protected void hideNotify() {
    }

    protected void showNotify() {
    }
}

package javax.microedition.lcdui;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Stand-in for the phone's graphics (MIDP Graphics), drawing on an image with AWT. Anchor 0, the
 * top left corner, is the only anchor the game uses, and the only one drawn.
 */
public class Graphics {
    private final Graphics2D g;

    Graphics(Graphics2D g) {
        this.g = g;
    }

    public void setColor(int rgb) {
        g.setColor(new Color(rgb));
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    /** Sets the clip. */
    public void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        g.drawImage(image.image, x, y, null);
    }

    public void drawString(String text, int x, int y, int anchor) {
        g.drawString(text, x, y + g.getFontMetrics().getAscent());
    }

    public void setFont(Font font) {
        g.setFont(font.font);
    }
}

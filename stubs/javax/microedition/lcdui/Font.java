package javax.microedition.lcdui;

import java.awt.font.FontRenderContext;

/**
 * Stand-in for the phone's font (MIDP Font) on an AWT font: sizes small (8), medium (0) and
 * large (16) are 12, 14 and 16 pixels; every face is AWT's Dialog.
 */
public class Font {
    final java.awt.Font font;

    private Font(java.awt.Font font) {
        this.font = font;
    }

    public static Font getFont(int face, int style, int size) {
        return new Font(new java.awt.Font(java.awt.Font.DIALOG, style & (java.awt.Font.BOLD | java.awt.Font.ITALIC), size == 8 ? 12 : size == 16 ? 16 : 14));
    }

    /** The width of the text in pixels. */
    public int stringWidth(String text) {
        return (int) Math.ceil(font.getStringBounds(text, new FontRenderContext(null, false, false)).getWidth());
    }
}

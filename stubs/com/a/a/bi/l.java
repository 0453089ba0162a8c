package com.a.a.bi;

import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * Stand-in for the phone's font (MIDP Font) on an AWT font: sizes small (8), medium (0) and
 * large (16) are 12, 14 and 16 pixels; every face is AWT's Dialog.
 */
public class l {
    final Font font;

    private l(Font font) {
        this.font = font;
    }

    public static l b(int face, int style, int size) {
        return new l(new Font(Font.DIALOG, style & (Font.BOLD | Font.ITALIC), size == 8 ? 12 : size == 16 ? 16 : 14));
    }

    /** The width of the text in pixels. */
    public int cn(String text) {
        return (int) Math.ceil(font.getStringBounds(text, new FontRenderContext(null, false, false)).getWidth());
    }
}

package com.studio.motionwelder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Image;

/**
 * Replacement of the animation library's loaded data: the frames of each numbered animation.
 */
public class MSpriteData {
    final Map<Integer, List<Frame>> animations = new HashMap<>();

    /** An image region drawn at an offset from the sprite's point, for a number of ticks. */
    static final class Frame {
        final Image image;
        final int dx, dy, ticks;

        Frame(Image image, int dx, int dy, int ticks) {
            this.image = image;
            this.dx = dx;
            this.dy = dy;
            this.ticks = ticks;
        }
    }
}

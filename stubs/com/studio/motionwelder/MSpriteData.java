package com.studio.motionwelder;

import com.a.a.bi.p;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the animation library's loaded data: the frames of each numbered animation.
 */
public class MSpriteData {
    final Map<Integer, List<Frame>> animations = new HashMap<>();

    /** An image region drawn at an offset from the sprite's point, for a number of ticks. */
    static final class Frame {
        final p image;
        final int dx, dy, ticks;

        Frame(p image, int dx, int dy, int ticks) {
            this.image = image;
            this.dx = dx;
            this.dy = dy;
            this.ticks = ticks;
        }
    }
}

package com.studio.motionwelder;

import javax.microedition.lcdui.Image;

/**
 * Replacement of the animation library's image source: gives the loader the images that an
 * animation file names.
 */
public interface MSpriteImageLoader {
    /**
     * Slot 0 the image imageId of the file, slot 1 its left-right mirror and slot 2 its top-bottom
     * flip when flipType asks for them.
     */
    Image[] loadImage(String anuName, int imageId, int flipType);

    /** The clip form, for a region of an image; the replacement's loader does not ask for it. */
    Image[] loadImageClip(String anuName, int imageId, int x, int y, int width, int height, int flipType);
}

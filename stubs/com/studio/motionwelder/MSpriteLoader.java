package com.studio.motionwelder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Image;

/**
 * Replacement of the animation library's file reader. An animation file is plain text, one entry
 * a line, with blank lines and lines starting with # left out:
 * <pre>
 * image ID FLIPTYPE                          an image, from the image loader
 * animation NUMBER                           the frames below belong to this animation
 * frame IMAGE X Y WIDTH HEIGHT DX DY TICKS   a region of IMAGE drawn DX, DY from the sprite's point
 * </pre>
 */
public class MSpriteLoader {
    private MSpriteLoader() {
    }

    /** Reads the file anuName from the class path; the flag is not used. */
    public static MSpriteData loadMSprite(String anuName, boolean flag, MSpriteImageLoader images) throws IOException {
        InputStream in = MSpriteLoader.class.getResourceAsStream(anuName);
        if (in == null) {
            throw new IOException("no animation file " + anuName);
        }
        MSpriteData data = new MSpriteData();
        Map<Integer, Image> loaded = new HashMap<>();
        List<MSpriteData.Frame> frames = null;
        try (BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = lines.readLine()) != null) {
                String[] word = line.trim().split("\\s+");
                try {
                    if (word[0].isEmpty() || word[0].startsWith("#")) {
                        continue;
                    }
                    int[] n = new int[word.length - 1];
                    for (int k = 0; k < n.length; k++) {
                        n[k] = Integer.parseInt(word[k + 1]);
                    }
                    if (word[0].equals("image") && n.length == 2) {
                        loaded.put(n[0], images.loadImage(anuName, n[0], n[1])[0]);
                    } else if (word[0].equals("animation") && n.length == 1) {
                        frames = new ArrayList<>();
                        data.animations.put(n[0], frames);
                    } else if (word[0].equals("frame") && n.length == 8) {
                        frames.add(new MSpriteData.Frame(Image.createImage(loaded.get(n[0]), n[1], n[2], n[3], n[4], 0), n[5], n[6], n[7]));
                    } else {
                        throw new IllegalArgumentException("unknown entry");
                    }
                } catch (RuntimeException e) {
                    throw new IOException(anuName + ": bad line \"" + line + "\": " + e, e);
                }
            }
        }
        return data;
    }
}

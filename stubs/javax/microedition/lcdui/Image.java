package javax.microedition.lcdui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the phone's image (MIDP Image): an ARGB image of AWT, loaded from a PNG on the
 * class path, made mutable and white, or made from pixels or from a region of another image.
 */
public class Image {
    final BufferedImage image;

    private Image(BufferedImage image) {
        this.image = image;
    }

    /** Loads a PNG from the class path: IOException when it is missing. */
    public static Image createImage(String name) throws IOException {
        try (InputStream in = Image.class.getResourceAsStream(name)) {
            BufferedImage read = in == null ? null : ImageIO.read(in);
            if (read == null) {
                throw new IOException("no image " + name);
            }
            return createImage(new Image(read), 0, 0, read.getWidth(), read.getHeight(), 0);
        }
    }

    /** A new mutable image, white. */
    public static Image createImage(int w, int h) {
        Image made = new Image(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB));
        Graphics2D g = made.image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return made;
    }

    public Graphics getGraphics() {
        return new Graphics(image.createGraphics());
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** Reads the ARGB pixels of a region. */
    public void getRGB(int[] argb, int offset, int scanlength, int x, int y, int w, int h) {
        image.getRGB(x, y, w, h, argb, offset, scanlength);
    }

    /** An image from ARGB pixels; without alpha every pixel is opaque. */
    public static Image createRGBImage(int[] argb, int w, int h, boolean alpha) {
        Image made = new Image(new BufferedImage(w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB));
        made.image.setRGB(0, 0, w, h, argb, 0, w);
        return made;
    }

    /**
     * An image of a region of source; transform 2 mirrors it left to right, 1 flips it top to
     * bottom, any other copies it.
     */
    public static Image createImage(Image source, int x, int y, int w, int h, int transform) {
        Image made = new Image(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB));
        Graphics2D g = made.image.createGraphics();
        if (transform == 2) {
            g.drawImage(source.image, w, 0, 0, h, x, y, x + w, y + h, null);
        } else if (transform == 1) {
            g.drawImage(source.image, 0, h, w, 0, x, y, x + w, y + h, null);
        } else {
            g.drawImage(source.image, 0, 0, w, h, x, y, x + w, y + h, null);
        }
        g.dispose();
        return made;
    }
}

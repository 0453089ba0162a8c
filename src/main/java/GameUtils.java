/*
 * Static helpers shared by the game: music and volume state, random numbers and image loading.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class GameUtils {
    /**
     * Created when the class initialises, and loadNow true loads main.mid at once.
     */
    public static MusicPlayer backgroundMusic =
            new MusicPlayer("main.mid", "audio/midi", true);
    public static int volumeLevel = 2;

    public static int randomBelow(int max)
    {
        // The remainder lies strictly between -max and max, so abs gives 0 to max - 1; a max of 0
        // throws ArithmeticException.
        return Math.abs((new Random()).nextInt() % max);
    }

    public static Image loadImageFile(String filename) {
        Image image = null;
        try {
            image = Image.createImage(filename);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return image;
    }
}

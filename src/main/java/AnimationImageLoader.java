/*
 * Serves images to the motionwelder sprite loader through one shared instance, created on the
 * first getInstance call. The three-argument loadImage maps an animation file name to its PNG and
 * adds flipped copies according to the flip type. The static loadImage does the actual read and
 * returns null on any failure.
 */
import com.studio.motionwelder.MSpriteImageLoader;

import javax.microedition.lcdui.Image;

public class AnimationImageLoader implements MSpriteImageLoader {
    private static AnimationImageLoader instance;
    private AnimationImageLoader() {

    }
    public static Image loadImage(String name)
    {
        Image image = null;
        try {
            image = Image.createImage(name);
        }
        catch(Exception exception) {
            System.out.println("Error loading Image " + name);
            image = null;
        }
        return image;
    }

    public static AnimationImageLoader getInstance()
    {
        if(instance == null)
            instance = new AnimationImageLoader();
        return instance;
    }

    @Override
    public Image[] loadImageClip(String name, int id, int x, int y, int width, int height, int flipType) {
        return null;
    }

    @Override
    public Image[] loadImage(String name, int id, int flipType) {
        // Slot 0 holds the source image; slots that are not filled stay null.
        Image frames[] = new Image[3];
        // Any other name leaves slot 0 null, and a flip type of 1 to 3 then throws
        // NullPointerException.
        if(name.equals("/player0.anu"))
            frames[0] = loadImage("/player0.png");
        if(name.equals("/effect.anu"))
            frames[0] = loadImage("/effect.png");
        // Flip types 1 and 3 fill slot 1 with the left-right mirror, 2 and 3 slot 2 with the
        // top-bottom flip.
        if(flipType == 1 || flipType == 3)
            frames[1] = Image.createImage(frames[0], 0, 0, frames[0].getWidth(), frames[0].getHeight(), 2);
        if(flipType == 2 || flipType == 3)
            frames[2] = Image.createImage(frames[0], 0, 0, frames[0].getWidth(), frames[0].getHeight(), 1);
        return frames;
    }
}

/*
 * Holds the position and per-kind state of one game object, and the constructor's act argument
 * chooses which fields get set up. Position lives in private x and y, and after construction it
 * changes only through setPosition and move. The other fields are protected and keep Java defaults
 * unless the chosen setup assigns them. The item setup copies an image's pixels and builds a
 * GameSprite from effect.anu through AnimationImageLoader.
 */
import com.studio.motionwelder.MSpriteData;
import com.studio.motionwelder.MSpriteLoader;

import javax.microedition.lcdui.Image;

public class Actor
{
    protected int type;
    protected Image image;

    protected int speedX = 0;
    protected int speedY = 0;

    private int x;
    private int y;

    /**
     * One ARGB int per pixel of item.png, row by row; a 16 by 16 image gives 256 entries.
     */
    protected int pixels[];
    protected boolean hasPixels;
    protected boolean animated;
    protected int count;
    protected MSpriteData spriteData;
    protected GameSprite sprite;
    protected boolean falling;
    protected boolean movingLeft;
    protected int accelY;

    protected int swingSpeed;

    /**
     * act picks the setup: 0 loads item pixels and an effect sprite, 1 sets random speeds and
     * direction, 2 resets swingSpeed. Any other value only sets the position.
     */
    Actor(int posx, int posy, int act)
    {
        x = posx;
        y = posy;
        switch(act)
        {
            default:
                break;

            case 0:
                // This is a local variable, so the image field stays null; if the load fails and
                // returns null, the next line throws NullPointerException.
                Image image = GameUtils.loadImageFile("/item.png");
                pixels = new int[image.getWidth() * image.getHeight()];
                image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
                hasPixels = true;
                animated = true;
                count = 0;

                try {
                    // On failure the error is printed and spriteData stays null, and it is still
                    // passed to the GameSprite below.
                    spriteData = MSpriteLoader.loadMSprite("/effect.anu", false, AnimationImageLoader.getInstance());
                }
                catch(Exception exception) {
                    System.out.println("Error loading animationsuite anu " + exception);
                }
                sprite = new GameSprite(spriteData);
                sprite.setAnimation(0);
                sprite.setPosition(0, 0);
                // GameSprite starts hidden, so it is made visible here.
                sprite.visible = true;
                break;
            case 1:
                falling = true;
                // Actors starting left of x 80 move right; the rest move left.
                if(posx < 80)
                    movingLeft = false;
                else
                    movingLeft = true;
                // speedX ends up between 1 and 7, and accelY between 1 and 4.
                speedX = GameUtils.randomBelow(7) + 1;
                speedY = 0;
                accelY = GameUtils.randomBelow(4) + 1;
                break;

            case 2:
                swingSpeed = 0;
                break;
        }

    }

    public void setPosition(int posx, int posy)
    {
        x = posx;
        y = posy;
    }


    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }


    public void move(int dx, int dy)
    {
        x = x + dx;
        y = y + dy;
    }
}

/*
 * Wraps an MSpriteAnimationPlayer and acts as its MSprite callback: the player reports motion
 * through updateSpritePosition and asks for the draw anchor and orientation. Position is kept in x
 * and y, and draw passes it to drawFrame shifted by a fixed offset. When updateBehavior is called
 * for the main sprite, it steps the position according to GameScreen.stage and the current
 * animation, then calls player.update.
 */
import com.studio.motionwelder.MPlayer;
import com.studio.motionwelder.MSprite;
import com.studio.motionwelder.MSpriteAnimationPlayer;
import com.studio.motionwelder.MSpriteData;

import javax.microedition.lcdui.Graphics;

public class GameSprite implements MSprite {
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_ACTIVE = 1;
    public MPlayer player;
    public static final int SPRITE_WIDTH = 28;
    public static final int SPRITE_HEIGHT = 28;
    private int animationId;
    public byte spriteType;
    public int speedY;
    int x;
    int y;

    public boolean active;

    public boolean visible;

    public boolean inAir;

    public GameSprite(MSpriteData data)
    {
        x = 0;
        y = 0;
        active = false;
        visible = false;
        speedY = 7;
        player = new MSpriteAnimationPlayer(data,  this);
    }

    public int getAnimation()
    {
        return player.getAnimation();
    }

    /**
     * Resetting the tick restarts timing for the new animation; animationId records it, while
     * getAnimation asks the player.
     */
    public void setAnimation(int animation)
    {
        player.setAnimation(animation);
        player.setTick(0);
        animationId = animation;
    }

    @Override
    public void updateSpritePosition(int dx, int dy)
    {
        x += dx;
        y += dy;
    }

    public void move(int dx, int dy)
    {
        updateSpritePosition(dx, dy);
    }

    public void draw(Graphics gfx) {
        // A sprite at (120, 140) is passed to drawFrame as (15, 10).
        player.drawFrame(gfx, getPosX() - 105, getPosY() - 130);
    }

    public void updateBehavior(String name)
    {
        if(name == "mainSprite") {
            switch (GameScreen.stage) {
                // Animation 1 walks left 4 per call while x is above 0, so from x 2 it ends at -2;
                // any other animation walks right until x reaches 220.
                case 0:
                    if (getAnimation() == 1) {
                        if (getPosX() > 0) {
                            updateSpritePosition(-4, 0);
                        }
                    } else if (getPosX() < 220) {
                        updateSpritePosition(4, 0);
                    }
                    break;
                case 3:
                    // Animation 11 moves left 12 per call and also rises 12 while y is above 140,
                    // then switches to animation 8 once x is 26 or less; animation 10 moves right
                    // until x reaches the screen width minus 54.
                    if (getAnimation() == 11)
                        if (getPosX() > 26) {
                            if (getPosY() > 140)
                                updateSpritePosition(-12, -12);
                            else
                                updateSpritePosition(-12, 0);
                        } else {
                            setAnimation(8);
                        }
                    if (getAnimation() == 10)
                        if (getPosX() < GameScreen.screenWidth - 26 - SPRITE_WIDTH) {
                            updateSpritePosition(12, 0);
                        } else {
                            setAnimation(9);
                        }
                    break;
            }
        }
        player.update();
    }

    public int getFrame()
    {
        return player.getCurrentFrame();
    }

    public void setFrame(int frame)
    {
        player.setFrame(frame);
    }

    public void setPosition(int posx, int posy)
    {
        x = posx;
        y = posy;
    }

    public int getWidth()
    {
        return player.getFrameWidth();
    }

    public int getHeight()
    {
        return player.getFrameHeight();
    }

    @Override
    public void endOfAnimation()
    {
    }

    @Override
    public int getSpriteDrawX()
    {
        return GameScreen.screenWidth >> 1;
    }

    @Override
    public int getSpriteDrawY()
    {
        return GameScreen.screenHeight >> 1;
    }

    @Override
    public byte getSpriteOrientation()
    {
        return spriteType;
    }


    public int getPosX()
    {
        return x;
    }


    public int getPosY()
    {
        return y;
    }

}

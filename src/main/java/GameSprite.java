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
    public int state;
    int x;
    int y;

    public boolean active;

    public boolean visible;

    public boolean flagA;

    public GameSprite(MSpriteData data)
    {
        x = 0;
        y = 0;
        active = false;
        visible = false;
        // The sprite starts in state 7, outside both named STATE values.
        state = 7;
        player = new MSpriteAnimationPlayer(data,  this);
    }

    public int getAnimation()
    {
        return player.a();
    }

    public void setAnimation(int animation)
    {
        player.a(animation);
        player.e(0);
        // The id is kept here, but getAnimation asks the player instead.
        animationId = animation;
    }

    @Override
    public void a(int i, int j)
    {
        x += i;
        y += j;
    }

    public void move(int dx, int dy)
    {
        a(dx, dy);
    }

    public void draw(Graphics gfx) {
        // The sprite is drawn 105 pixels left of and 130 pixels above its stored position.
        player.a(gfx, getPosX() - 105, getPosY() - 130);
    }

    public void updateBehavior(String name)
    {
        if(name == "mainSprite") {
            switch (GameScreen.stage) {
                // Animation 1 steps 4 px left while x > 0; any other animation steps right while x
                // < 220. Either way x can pass the bound by up to 3, e.g. 2 becomes -2.
                case 0:
                    if (getAnimation() == 1) {
                        if (getPosX() > 0) {
                            a(-4, 0);
                        }
                    } else if (getPosX() < 220) {
                        a(4, 0);
                    }
                    break;
                // Animation 11 moves 12 px left, and also up while y > 140, until x is at most 26,
                // then switches to 8. Animation 10 moves right until the 28 px sprite is within 26
                // px of the right edge, then switches to 9.
                case 3:
                    if (getAnimation() == 11)
                        if (getPosX() > 26) {
                            if (getPosY() > 140)
                                a(-12, -12);
                            else
                                a(-12, 0);
                        } else {
                            setAnimation(8);
                        }
                    if (getAnimation() == 10)
                        if (getPosX() < GameScreen.screenWidth - 26 - 28) {
                            a(12, 0);
                        } else {
                            setAnimation(9);
                        }
                    break;
            }
        }
        // The player advances on every call, whatever the name or stage.
        player.update();
    }

    public int getFrame()
    {
        return player.b();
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
        return player.c();
    }

    public int getHeight()
    {
        return player.d();
    }

    @Override
    public void e()
    {
    }

    @Override
    public int f()
    {
        // This is half the screen width by shift, e.g. 176 gives 88.
        return GameScreen.screenWidth >> 1;
    }

    @Override
    public int g()
    {
        return GameScreen.screenHeight >> 1;
    }

    @Override
    public byte j()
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

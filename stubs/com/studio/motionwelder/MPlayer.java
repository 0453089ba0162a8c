package com.studio.motionwelder;

import java.util.List;

import javax.microedition.lcdui.Graphics;

/**
 * Replacement of the animation library's player: plays one sprite's animations, a frame at a
 * time, looping each animation.
 */
public abstract class MPlayer {
    private final MSpriteData data;
    private int animation, frame, tick;

    protected MPlayer(MSpriteData data) {
        this.data = data;
    }

    public int getAnimation() {
        return animation;
    }

    /** Starts the animation at its first frame. */
    public void setAnimation(int animation) {
        this.animation = animation;
        frame = 0;
        tick = 0;
    }

    /** Sets the ticks already spent in the current frame. */
    public void setTick(int tick) {
        this.tick = tick;
    }

    public int getCurrentFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
        tick = 0;
    }

    /** Advances one tick; after the last frame the animation starts again. */
    public void update() {
        if (++tick >= current().ticks) {
            tick = 0;
            frame = (frame + 1) % frames().size();
        }
    }

    /** Draws the current frame for the sprite's point x, y. */
    public void drawFrame(Graphics g, int x, int y) {
        MSpriteData.Frame shown = current();
        g.drawImage(shown.image, x + shown.dx, y + shown.dy, 0);
    }

    /** The current frame's width. */
    public int getFrameWidth() {
        return current().image.getWidth();
    }

    /** The current frame's height. */
    public int getFrameHeight() {
        return current().image.getHeight();
    }

    private List<MSpriteData.Frame> frames() {
        return data.animations.get(animation);
    }

    private MSpriteData.Frame current() {
        return frames().get(frame);
    }
}

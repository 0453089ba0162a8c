package com.studio.motionwelder;

/**
 * Replacement of the animation library's player for a sprite's animation data.
 */
public class MSpriteAnimationPlayer extends MPlayer {
    public MSpriteAnimationPlayer(MSpriteData data, MSprite sprite) {
        super(data);
    }
}

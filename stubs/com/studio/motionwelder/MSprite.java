package com.studio.motionwelder;

/**
 * Replacement of the animation library's sprite: what a player animates. The sprite moves by
 * updateSpritePosition(dx, dy), is told endOfAnimation(), gives a centre getSpriteDrawX(),
 * getSpriteDrawY() and a type getSpriteOrientation(). The replacement's
 * player places frames by their own offsets and calls none of these.
 */
public interface MSprite {
    void updateSpritePosition(int dx, int dy);

    void endOfAnimation();

    int getSpriteDrawX();

    int getSpriteDrawY();

    byte getSpriteOrientation();
}

package com.studio.motionwelder;

/**
 * Replacement of the animation library's sprite: what a player animates. The sprite moves by
 * a(dx, dy), is told e() of an event, gives a centre f(), g() and a type j(). The replacement's
 * player places frames by their own offsets and calls none of these.
 */
public interface MSprite {
    void a(int dx, int dy);

    void e();

    int f();

    int g();

    byte j();
}

package com.a.a.bi;

/**
 * Stand-in for the phone's displayable screen (MIDP Displayable): what the display j shows.
 */
public abstract class k {
}

/**
 * Shared constants that implementing classes can use without a prefix, since interface fields are
 * implicitly public, static and final. The byte groups reuse small values; for example, CONST_B,
 * CONST_G, CONST_L and LEVEL_Q are all 1, so a value alone does not show which group it belongs
 * to. LEVEL_C to LEVEL_F run from 8 to 11, and the last group numbers 1 to 8 in order.
 */
public interface Constants {
    public static final byte CONST_A = 0;
    public static final byte CONST_B = 1;
    public static final byte CONST_C = 2;
    public static final byte CONST_D = 3;
    public static final byte CONST_E = 4;
    public static final byte CONST_F = 5;

    /**
     * The play area is a square of 176 by 176 pixels, centred on the screen.
     */
    public static final int SCREEN_WIDTH = 176;
    public static final int SCREEN_HEIGHT = 176;

    public static final byte LEVEL_C = 8;
    public static final byte LEVEL_D = 9;
    public static final byte LEVEL_E = 10;
    public static final byte LEVEL_F = 11;

    public static final byte CONST_G = 1;
    public static final byte LEVEL_H = 2;
    public static final byte CONST_I = 4;
    public static final byte LEVEL_J = 5;
    public static final byte LEVEL_K = 7;

    public static final byte CONST_L = 1;
    public static final byte LEVEL_M = 2;
    public static final byte LEVEL_N = 5;
    public static final byte LEVEL_O = 3;
    public static final byte CONST_P = 4;

    public static final byte LEVEL_Q = 1;
    public static final byte LEVEL_R = 2;
    public static final byte LEVEL_S = 3;
    public static final byte LEVEL_T = 4;
    public static final byte LEVEL_U = 5;
    public static final byte LEVEL_V = 6;
    public static final byte LEVEL_W = 7;
    public static final byte LEVEL_Z = 8;

}

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.Launcher;
import javax.microedition.midlet.MIDlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Starts the game as the launcher does, headless, drives it with MIDP key codes and reads its state. */
class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /** Stage 4's windows of gaugeX that a shot needs, by targetZone. */
    static final int[][] WINDOWS = {{13, 27}, {20, 32}, {25, 34}};
    private static volatile Throwable crash;
    final MIDlet midlet;
    final GameScreen screen;

    Game() throws Exception {
        if (System.getProperty("recordstore.dir") == null) {
            System.setProperty("recordstore.dir", Files.createTempDirectory("store").toString());
        }
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        midlet = Launcher.start("GameStart");
        screen = (GameScreen) read(midlet, "gameScreen");
    }

    static Object read(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    Object get(String name) {
        return read(screen, name);
    }

    int num(String name) {
        return ((Number) get(name)).intValue();
    }

    boolean is(String name) {
        return (Boolean) get(name);
    }

    void set(String name, Object value) throws ReflectiveOperationException {
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(screen, value);
    }

    GameSprite player() {
        return (GameSprite) get("player");
    }

    Actor actor(String array, int index) {
        return ((Actor[]) get(array))[index];
    }

    HighScores scores() {
        return (HighScores) get("scores");
    }

    static Player music() {
        return (Player) read(GameUtils.backgroundMusic, "player");
    }

    static int volume() {
        return ((VolumeControl) music().getControl("VolumeControl")).getLevel();
    }

    void key(int... codes) {
        for (int code : codes) {
            screen.keyPressed(code);
        }
    }

    void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (crash != null) {
                throw new AssertionError("the game loop failed", crash);
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(2);
        }
    }

    /** Waits until the game has drawn a frame over a mark left at x, y of its screen buffer. */
    void frame(int x, int y) throws InterruptedException {
        Graphics mark = ((Image) get("buffer")).getGraphics();
        mark.setColor(0xFF00FF);
        mark.fillRect(x, y, 1, 1);
        waitFor("a frame", () -> pixels(x, y, 1, 1)[0] != 0xFFFF00FF);
    }

    int[] pixels(int x, int y, int w, int h) {
        int[] argb = new int[w * h];
        ((Image) get("buffer")).getRGB(argb, 0, w, x, y, w, h);
        return argb;
    }

    /** Answers the sound prompt with fire (sound on), passes the title and waits for the main menu. */
    Game menu() throws InterruptedException {
        waitFor("the sound prompt", () -> num("state") == 9);
        key(FIRE);
        waitFor("the title", () -> num("state") == 10 && num("count") > 5);
        key(FIRE);
        waitFor("the main menu", () -> num("state") == 1 && num("menuState") == 8 && !is("transitioning"));
        return this;
    }

    /** From the main menu, starts single stage n and waits for its transition to end. */
    Game stage(int n) throws InterruptedException {
        key(FIRE);
        waitFor("stage select", () -> num("state") == 2);
        for (int i = 0; i < n; i++) {
            key(RIGHT);
        }
        key(FIRE);
        waitFor("stage " + n, () -> num("state") == 5 && GameScreen.stage == n && !is("transitioning"));
        return this;
    }

    /** Moves the first ball onto the runner of stage 0, which ends the stage. */
    void ballOntoRunner() {
        actor("balls", 0).setPosition(player().getPosX(), player().getPosY());
    }

    boolean needleIn(int margin) {
        int[] window = WINDOWS[num("targetZone")];
        return num("gaugeX") >= window[0] + margin && num("gaugeX") <= window[1] - margin;
    }

    /** In stage 4, fires with the needle in the zone and moves the first target in front of the arrow. */
    void shootTarget() throws InterruptedException {
        int total = scores().pendingTotal;
        waitFor("the needle in the zone", () -> needleIn(2));
        key(FIRE);
        assertEquals(13, player().getAnimation());
        Actor arrow = (Actor) ((java.util.Vector) get("bullets")).lastElement();
        actor("enemies", 0).setPosition(arrow.getX() + 23, arrow.getY() - 8);
        waitFor("a hit", () -> scores().pendingTotal == total + 2);
    }

    /** In stage 4, fires with the needle well outside the zone, which ends the stage. */
    void miss() throws InterruptedException {
        waitFor("the needle out of the zone", () -> !needleIn(-3));
        key(FIRE);
        waitFor("the end of the stage", () -> player().visible && num("count") > 0);
    }

    /** After a stage's end, leaves the name entry, if any, with done and answers yes to play again. */
    void again() throws InterruptedException {
        waitFor("the prompts", () -> num("count") > 80);
        if (num("subState") == 5) {
            key(FIRE);
        }
        key(FIRE);
        waitFor("the stage again", () -> num("state") == 5 && !player().visible && !is("transitioning"));
    }
}

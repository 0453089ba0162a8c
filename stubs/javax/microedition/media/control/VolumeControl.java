package javax.microedition.media.control;

/**
 * Stand-in for the phone's volume control: keeps the level, 0 to 100.
 */
public class VolumeControl {
    private int level = 100;

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}

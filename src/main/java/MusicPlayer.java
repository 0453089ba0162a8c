/*
 * Wraps one MMAPI Player for a bundled sound resource. load builds the player from the resource
 * stream, set to loop indefinitely; play realizes, prefetches and starts it; stop halts playback;
 * close releases it and drops the reference. restart runs close, load and play in that order, and
 * loopForever, play, stop and close do nothing when no player exists.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.enhance.MIDPHelper;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MusicPlayer {
    private Player player;
    public String fileName;
    private String mimeType;

    MusicPlayer(String fileN, String mime, boolean loadNow) {
        fileName = fileN;
        mimeType = mime;
        if(loadNow)
            load();
    }

    public void loopForever() {
        // A loop count of -1 tells the player to repeat indefinitely.
        if(player!=null)
            player.setLoopCount(-1);
    }

    public void play() {
        if(player != null)
            try {
                player.realize();
                player.prefetch();
                player.start();
            } catch(MediaException mediaexception) {
                mediaexception.printStackTrace();
            }
    }

    public void close() {

        if(player != null) {
            player.close();
            // Dropping the reference turns later play, stop and loopForever calls into no-ops
            // until load runs again.
            player = null;
        }

    }
    public void setVolume(int volume) {
        ((VolumeControl)player.getControl("VolumeControl")).setLevel(volume);
    }
    public void restart() {
        close();
        System.gc();
        load();
        play();
    }

    public void stop() {
        if (player!=null)
        {
            try {
                player.stop();
            }
            catch(MediaException mediaexception)
            {
                mediaexception.printStackTrace();
            }
        }

    }

    public void load() {
        // fileName is kept without a slash, so main.mid is read as /main.mid from the resource
        // root.
        InputStream inputstream = MIDPHelper.getResourceAsStream(getClass(), "/"+fileName);
        try {
            player = Manager.createPlayer(inputstream, mimeType);
            player.setLoopCount(-1);
        }catch(IOException ioexception) {
            ioexception.printStackTrace();
        } catch(MediaException mediaexception)
        {
            mediaexception.printStackTrace();
        }
    }
}

package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;

/**
 * Stand-in for the phone's media Manager: makes a player for MIDI data, read with the JDK's
 * javax.sound.midi.
 */
public class Manager {
    private Manager() {
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        try {
            MidiSystem.getSequence(new BufferedInputStream(stream));
            return new Player();
        } catch (InvalidMidiDataException e) {
            throw new MediaException(type + ": " + e.getMessage());
        }
    }
}

package javax.microedition.rms;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone's record store (RMS RecordStore): named stores of byte records numbered
 * from 1, each kept in a file NAME.rms in the folder that the system property recordstore.dir
 * names ("recordstore" under the working directory by default), written at every change.
 * Opening a store that is open hands back the same store and counts the open; closeRecordStore()
 * closes it when every open has been closed, and a closed store throws RecordStoreNotOpenException.
 */
public class RecordStore {
    private static final Map<String, RecordStore> open = new HashMap<>();
    private final String name;
    private final List<byte[]> records = new ArrayList<>();
    private int opens;

    private RecordStore(String name) {
        this.name = name;
    }

    private static Path file(String name) {
        return Paths.get(System.getProperty("recordstore.dir", "recordstore"), name + ".rms");
    }

    public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreFullException, RecordStoreNotFoundException, RecordStoreException {
        RecordStore store = open.get(name);
        if (store == null) {
            store = new RecordStore(name);
            Path file = file(name);
            try {
                if (Files.exists(file)) {
                    DataInputStream in = new DataInputStream(Files.newInputStream(file));
                    try (in) {
                        for (int count = in.readInt(); count > 0; count--) {
                            store.records.add(in.readNBytes(in.readInt()));
                        }
                    }
                } else if (create) {
                    store.save();
                } else {
                    throw new RecordStoreNotFoundException(name);
                }
            } catch (IOException e) {
                throw new RecordStoreException(e.toString());
            }
            open.put(name, store);
        }
        store.opens++;
        return store;
    }

    private void save() throws RecordStoreException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(records.size());
            for (byte[] record : records) {
                out.writeInt(record.length);
                out.write(record);
            }
            Files.createDirectories(file(name).getParent());
            Files.write(file(name), bytes.toByteArray());
        } catch (IOException e) {
            throw new RecordStoreException(e.toString());
        }
    }

    private void checkOpen() throws RecordStoreNotOpenException {
        if (opens == 0) {
            throw new RecordStoreNotOpenException(name);
        }
    }

    private void checkId(int id) throws InvalidRecordIDException {
        if (id < 1 || id > records.size()) {
            throw new InvalidRecordIDException(name + " has no record " + id);
        }
    }

    /** Adds a record and gives its id. */
    public int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
        checkOpen();
        records.add(Arrays.copyOfRange(data, offset, offset + length));
        save();
        return records.size();
    }

    /** Replaces record id. */
    public void setRecord(int id, byte[] data, int offset, int length) throws RecordStoreException {
        checkOpen();
        checkId(id);
        records.set(id - 1, Arrays.copyOfRange(data, offset, offset + length));
        save();
    }

    /** The number of records. */
    public int getNumRecords() throws RecordStoreNotOpenException {
        checkOpen();
        return records.size();
    }

    /** Closes one open. */
    public void closeRecordStore() throws RecordStoreNotOpenException, RecordStoreException {
        checkOpen();
        if (--opens == 0) {
            open.remove(name);
        }
    }

    /** The bytes of record id. */
    public byte[] getRecord(int id) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        checkOpen();
        checkId(id);
        return records.get(id - 1).clone();
    }

    /** Deletes a closed store. */
    public static void deleteRecordStore(String name) throws RecordStoreNotFoundException, RecordStoreException {
        if (open.containsKey(name)) {
            throw new RecordStoreException(name + " is open");
        }
        try {
            if (!Files.deleteIfExists(file(name))) {
                throw new RecordStoreNotFoundException(name);
            }
        } catch (IOException e) {
            throw new RecordStoreException(e.toString());
        }
    }
}

package com.a.a.bp;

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
 * Opening a store that is open hands back the same store and counts the open; ma() closes it when
 * every open has been closed, and a closed store throws j.
 */
public class f {
    private static final Map<String, f> open = new HashMap<>();
    private final String name;
    private final List<byte[]> records = new ArrayList<>();
    private int opens;

    private f(String name) {
        this.name = name;
    }

    private static Path file(String name) {
        return Paths.get(System.getProperty("recordstore.dir", "recordstore"), name + ".rms");
    }

    public static f e(String name, boolean create) throws h, i, g {
        f store = open.get(name);
        if (store == null) {
            store = new f(name);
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
                    throw new i(name);
                }
            } catch (IOException e) {
                throw new g(e.toString());
            }
            open.put(name, store);
        }
        store.opens++;
        return store;
    }

    private void save() throws g {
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
            throw new g(e.toString());
        }
    }

    private void checkOpen() throws j {
        if (opens == 0) {
            throw new j(name);
        }
    }

    private void checkId(int id) throws a {
        if (id < 1 || id > records.size()) {
            throw new a(name + " has no record " + id);
        }
    }

    /** Adds a record and gives its id. */
    public int e(byte[] data, int offset, int length) throws g {
        checkOpen();
        records.add(Arrays.copyOfRange(data, offset, offset + length));
        save();
        return records.size();
    }

    /** Replaces record id. */
    public void a(int id, byte[] data, int offset, int length) throws g {
        checkOpen();
        checkId(id);
        records.set(id - 1, Arrays.copyOfRange(data, offset, offset + length));
        save();
    }

    /** The number of records. */
    public int mb() throws j {
        checkOpen();
        return records.size();
    }

    /** Closes one open. */
    public void ma() throws j, g {
        checkOpen();
        if (--opens == 0) {
            open.remove(name);
        }
    }

    /** The bytes of record id. */
    public byte[] by(int id) throws j, a, g {
        checkOpen();
        checkId(id);
        return records.get(id - 1).clone();
    }

    /** Deletes a closed store. */
    public static void cO(String name) throws i, g {
        if (open.containsKey(name)) {
            throw new g(name + " is open");
        }
        try {
            if (!Files.deleteIfExists(file(name))) {
                throw new i(name);
            }
        } catch (IOException e) {
            throw new g(e.toString());
        }
    }
}

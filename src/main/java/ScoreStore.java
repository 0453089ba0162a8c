/*
 * Persists 30 scores and 30 names in a MIDP record store, with scores in record 1 and names in
 * record 2. The constructor opens the store, creating it if needed. Each write serializes an array
 * with DataOutputStream and adds or overwrites its record, and each read decodes a record into the
 * scores or names field for the caller to copy. Record ids rely on the store handing out 1 and
 * then 2, so scores must be written first into a new store, and each instance should be closed
 * when done.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class ScoreStore {
    protected int scores[];
    protected String names[];
    private String storeName;
    private RecordStore recordStore;

    /**
     * If opening fails, the errors are printed and recordStore stays null.
     */
    ScoreStore(String name) {
        scores = new int[30];
        names = new String[30];
        storeName = name;
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            return;
        }
        catch(RecordStoreFullException e) {
            e.printStackTrace();
        }
        catch(RecordStoreNotFoundException e) {
            e.printStackTrace();
        }
        catch(RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public void writeScores(int values[])
    {
        byte byteArray[] = null;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        try {
            // The layout is a four-byte count followed by each value as four big-endian bytes, so
            // 30 scores take 124 bytes.
            dataoutputstream.writeInt(values.length);
            for(int k = 0; k < values.length; k++)
                dataoutputstream.writeInt(values[k]);

            byteArray = bytearrayoutputstream.toByteArray();
            dataoutputstream.close();
            bytearrayoutputstream.close();
        }
        catch(IOException ioexception) {
            ioexception.printStackTrace();
        }
        try
        {
            // An empty store gets its first record, id 1; otherwise record 1 is overwritten. A
            // failed serialization leaves byteArray null, and the resulting exception is caught
            // below.
            if(isEmpty())
                recordStore.addRecord(byteArray, 0, byteArray.length);
            else
                recordStore.setRecord(1, byteArray, 0, byteArray.length);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void writeNames(String values[])
    {
        byte byteArray[] = null;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        try {
            for(int k = 0; k < values.length; k++)
                dataoutputstream.writeUTF(values[k]);

            byteArray = bytearrayoutputstream.toByteArray();
            dataoutputstream.close();
            bytearrayoutputstream.close();
        }
        catch(IOException ioexception) {
            ioexception.printStackTrace();
        }
        try
        {
            // One record means only scores exist, so names are added as record 2; with no records,
            // setRecord(2) fails and the exception is printed.
            if(recordStore.getNumRecords() == 1)
                recordStore.addRecord(byteArray, 0, byteArray.length);
            else
                recordStore.setRecord(2, byteArray, 0, byteArray.length);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void close()
    {
        try {
            // Each open must be matched by a close; the store actually closes only when its open
            // count reaches zero.
            recordStore.closeRecordStore();
        }
        catch(RecordStoreNotOpenException e) {
            e.printStackTrace();
        }
        catch(RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public void readScores()
    {
        try {
            byte byteArray[] = recordStore.getRecord(1);
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(byteArray);
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            try {
                // The count is taken from the record, so a record holding more than 30 values
                // would overrun the 30-slot array.
                int count = datainputstream.readInt();
                for(int k = 0; k < count; k++)
                    scores[k] = datainputstream.readInt();

                datainputstream.close();
                bytearrayinputstream.close();
            }
            catch(IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
        catch(RecordStoreNotOpenException e) {
            e.printStackTrace();
        }
        catch(InvalidRecordIDException e) {
            e.printStackTrace();
        }
        catch(RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public void readNames()
    {
        try {
            byte byteArray[] = recordStore.getRecord(2);
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(byteArray);
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            try {
                // Exactly 30 strings are read; a shorter record ends with EOFException, caught
                // below, which leaves the slots read so far filled.
                for(int k = 0; k < names.length; k++)
                    names[k] = datainputstream.readUTF();

                datainputstream.close();
                bytearrayinputstream.close();
            }
            catch(IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
        catch(RecordStoreNotOpenException e) {
            e.printStackTrace();
        }
        catch(InvalidRecordIDException e) {
            e.printStackTrace();
        }
        catch(RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public void deleteStore()
    {
        // Closed first because MIDP refuses to delete a store that is still open.
        close();
        try {
            RecordStore.deleteRecordStore(storeName);
        }
        catch(RecordStoreNotFoundException e) {
            e.printStackTrace();
        }
        catch(RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public boolean isEmpty()
    {
        boolean flag = true;
        try {
            // Any record means the store is not empty; on a closed store the exception is printed
            // and the method reports true.
            if(recordStore.getNumRecords() > 0)
                flag = false;
        }
        catch(RecordStoreNotOpenException e) {
            e.printStackTrace();
        }
        return flag;
    }
}

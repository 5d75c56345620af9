/*
 * Keeps named stores of byte-array records in memory and mirrors each store to one file under the
 * local rms directory. getOrCreate returns the instance already registered in the static
 * openStores table, or builds one whose constructor loads the file; addRecord and setRecord then
 * rewrite the whole file after every change. The file holds a one-byte count and then, per record,
 * a big-endian int id, an int length and the bytes. Closing unregisters a store, which has to
 * happen before deleteRecordStore will remove its file.
 */
package recordstore;

import assets.ResourcePaths;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import lombok.SneakyThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecordStore {
    /**
     * Shared by all callers; a name maps to one live instance until closeRecordStore removes it.
     */
    private static final Hashtable openStores = new Hashtable();
    private final String storeName;
    private final Hashtable records;
    private boolean open;
    /**
     * Next id handed out by addRecord; starts at 1 and is raised past the largest id read from the
     * file.
     */
    private int nextId;

    private RecordStore(String name) {
        this.storeName = name;
        this.nextId = 1;
        this.records = new Hashtable();
        this.open = true;
        // Loading runs last so the table and nextId are set before the file contents are merged
        // in.
        loadRecords();
    }

    public static RecordStore openRecordStore(String recordStoreName, boolean createIfNotExist) {
        // Delegates to getOrCreate with auth mode 0 and writable false.
        return getOrCreate(recordStoreName, createIfNotExist, 0, false);
    }

    /**
     * SneakyThrows lets the checked RecordStoreException escape without a throws clause.
     */
    @SneakyThrows
    public static RecordStore getOrCreate(String name, boolean createIfNecessary, int authMode, boolean writable) {
        if (name == null || name.isEmpty()) {
            throw new RecordStoreException("Record store name cannot be null or empty");
        }

        // A second open of the same name returns the same object, so both callers share its
        // records and open state.
        if (openStores.containsKey(name)) {
            return (RecordStore) openStores.get(name);
        }

        RecordStore store = new RecordStore(name);
        openStores.put(name, store);
        return store;
    }

    public void closeRecordStore() {
        // Closing twice does nothing the second time; once unregistered, a later open builds a
        // fresh instance that reloads from the file.
        if (!open) {
            return;
        }
        open = false;
        openStores.remove(storeName);
    }

    @SneakyThrows
    public static void deleteRecordStore(String recordStoreName) {
        if (recordStoreName == null || recordStoreName.isEmpty()) {
            throw new RecordStoreException("Record store name cannot be null or empty");
        }

        // Only stores still in the registry block deletion; a missing file is quietly ignored by
        // deleteFile.
        if (openStores.containsKey(recordStoreName)) {
            throw new RecordStoreException("Cannot delete open record store");
        }

        deleteFile(recordStoreName);
    }

    public static String[] listRecordStores() {
        List list = new ArrayList();
        FileHandle dir = Gdx.files.local(ResourcePaths.rmsDir);
        if (dir.exists() && dir.isDirectory()) {
            // Each file name in the directory is reported as a store name; a missing directory
            // yields an empty array.
            for (FileHandle fh : dir.list()) {
                list.add(fh.name());
            }
        }
        return (String[]) list.toArray(new String[0]);
    }

    @SneakyThrows
    public int addRecord(byte[] data, int offset, int numBytes) {
        if (!open) {
            throw new RecordStoreException("Record store is closed");
        }

        if (data == null) {
            throw new RecordStoreException("Data cannot be null");
        }

        // Example: a 10-byte array with offset 7 and numBytes 3 passes, since 7 + 3 = 10, while
        // numBytes 4 fails.
        if (offset < 0 || numBytes < 0 || offset + numBytes > data.length) {
            throw new RecordStoreException("Invalid offset or length");
        }

        // The slice is copied, so later changes to the caller's array do not alter the stored
        // record.
        byte[] recordData = new byte[numBytes];
        System.arraycopy(data, offset, recordData, 0, numBytes);

        // Post-increment: this record gets the current value and the next add gets one more, e.g.
        // 6 then 7.
        int recordId = nextId++;
        records.put(recordId, recordData);
        // Every add rewrites the entire file, so its cost grows with the store's total size.
        saveRecords();

        return recordId;
    }

    @SneakyThrows
    public void setRecord(int recordId, byte[] data, int offset, int numBytes) {
        if (!open) {
            throw new RecordStoreException("Record store is closed");
        }

        if (data == null) {
            throw new RecordStoreException("Data cannot be null");
        }

        if (offset < 0 || numBytes < 0 || offset + numBytes > data.length) {
            throw new RecordStoreException("Invalid offset or length");
        }

        // setRecord can only replace an existing id; it never creates one.
        if (!records.containsKey(recordId)) {
            throw new RecordStoreException("Record does not exist");
        }

        byte[] recordData = new byte[numBytes];
        System.arraycopy(data, offset, recordData, 0, numBytes);
        records.put(recordId, recordData);
        saveRecords();
    }

    @SneakyThrows
    public byte[] getRecord(int recordId) {
        if (!open) {
            throw new RecordStoreException("Record store is closed");
        }

        if (!records.containsKey(recordId)) {
            throw new RecordStoreException("Record does not exist");
        }

        return (byte[]) records.get(recordId);
    }

    /**
     * Counts the in-memory table and does not check whether the store is open.
     */
    public int getNumRecords() {
        return records.size();
    }

    @SneakyThrows
    private void loadRecords() {
        // A missing file leaves the store empty with nextId still at 1.
        byte[] fileData = readFile(storeName);
        if (fileData == null) {
            return;
        }

        try (ByteArrayInputStream bis = new ByteArrayInputStream(fileData);
             DataInputStream dis = new DataInputStream(bis)) {

            // The count is one byte and wraps for large stores, so records are read until the data ends.
            dis.readByte();
            while (dis.available() > 0) {
                int id = dis.readInt();
                int length = dis.readInt();
                byte[] data = new byte[length];
                dis.read(data);

                records.put(id, data);
                // Tracks the highest id seen, e.g. ids 1, 2 and 5 leave nextId at 6.
                if (id >= nextId) {
                    nextId = id + 1;
                }
            }
        } catch (IOException e) {
            throw new RecordStoreException("Failed to load data: " + e.getMessage());
        }
    }

    @SneakyThrows
    private void saveRecords() {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             DataOutputStream dos = new DataOutputStream(bos)) {

            // writeByte keeps only the low eight bits of the size, e.g. 300 records are stored as
            // 44.
            dos.writeByte(records.size());
            // Hashtable iteration order is unspecified, so records may be written in any id order;
            // loading does not depend on it.
            for (Iterator it = records.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                int id = ((Integer) entry.getKey()).intValue();
                byte[] data = (byte[]) entry.getValue();
                dos.writeInt(id);
                dos.writeInt(data.length);
                dos.write(data);
            }

            writeFile(storeName, bos.toByteArray());
        } catch (IOException e) {
            throw new RecordStoreException("Failed to store data: " + e.getMessage());
        }
    }

    private static byte[] readFile(String path) {
        // Each store is one file named after the store inside the local rms directory.
        FileHandle fh = Gdx.files.local(ResourcePaths.rmsDir + "/" + path);
        if (fh.exists()) {
            return fh.readBytes();
        }
        return null;
    }

    private static void writeFile(String path, byte[] data) {
        FileHandle fh = Gdx.files.local(ResourcePaths.rmsDir + "/" + path);
        // false overwrites instead of appending, so the file holds just the latest snapshot.
        fh.writeBytes(data, false);
    }

    private static void deleteFile(String path) {
        FileHandle fh = Gdx.files.local(ResourcePaths.rmsDir + "/" + path);
        if (fh.exists()) {
            fh.delete();
        }
    }
}

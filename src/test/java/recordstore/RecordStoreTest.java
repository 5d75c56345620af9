/*
 * Runs a RecordStore in a scratch folder. It checks record ids, replacing a record, refusals while
 * the store is open or for a bad range, and what survives a close and reopen.
 */
package recordstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import assets.ResourcePaths;
import engine.HeadlessGdx;

import org.junit.Test;

public class RecordStoreTest {

    @Test
    public void recordsPersistAcrossReopenAndAnOpenStoreCannotBeDeleted() {
        HeadlessGdx.start();
        ResourcePaths.rmsDir = "target/test-rms";
        // Removes any store left by an earlier run, so ids start at 1.
        RecordStore.deleteRecordStore("test");

        RecordStore store = RecordStore.openRecordStore("test", true);
        assertEquals(1, store.addRecord(new byte[] {9, 1, 2, 3}, 1, 3));
        assertEquals(2, store.addRecord(new byte[] {4}, 0, 1));
        store.setRecord(1, new byte[] {7, 7}, 0, 2);
        try {
            RecordStore.deleteRecordStore("test");
            fail("an open store was deleted");
        } catch (Exception expected) {
        }
        try {
            // Offset 1 plus length 2 runs past the 2-byte array, so the add must throw.
            store.addRecord(new byte[2], 1, 2);
            fail("a range past the data was stored");
        } catch (Exception expected) {
        }
        store.closeRecordStore();

        RecordStore reopened = RecordStore.openRecordStore("test", false);
        assertNotSame(store, reopened);
        assertEquals(2, reopened.getNumRecords());
        assertArrayEquals(new byte[] {7, 7}, reopened.getRecord(1));
        assertArrayEquals(new byte[] {4}, reopened.getRecord(2));
        // Ids keep counting after the reopen: an empty record gets 3.
        assertEquals(3, reopened.addRecord(new byte[0], 0, 0));
        reopened.closeRecordStore();
        // Once closed, the store can be deleted, leaving none for the next run.
        RecordStore.deleteRecordStore("test");
    }
}

/*
 * Wraps a named RMS record store, created if absent, holding strings as getBytes output.
 * readRecords returns each record's text in id order and appends the ids it found to ids, which
 * addTrackedRecord also grows. ScoreTable pairs the two by position, and that pairing holds only
 * for the first readRecords on a fresh object.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordStorage {
    private RecordStore store;
    private String name;
    /**
     * getRecordIds returns this vector itself, so callers also see later additions.
     */
    private Vector ids = new Vector();

    public RecordStorage(String name) {
        this.name = name;
        try {
            this.store = RecordStore.openRecordStore(name, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Vector getRecordIds() {
        return this.ids;
    }

    /**
     * Tries ids from 1 upward, skipping any id whose read throws RecordStoreException, such as a
     * deleted one, until it has read getNumRecords records. With records at ids 1 and 3, it reads
     * 1, skips 2, reads 3 and stops at the count of 2.
     */
    public Vector readRecords() {
        Vector records = new Vector();
        int current_id = 1;
        try {
            if (this.store.getNumRecords() == 0) {
                return records;
            }
            int records_read = 0;
            while (records_read <= this.store.getNumRecords()) {
                try {
                    String data = new String(this.store.getRecord(current_id));
                    records.addElement(data);
                    this.ids.addElement(new Integer(current_id));
                    ++records_read;
                    if (records_read == this.store.getNumRecords()) break;
                    ++current_id;
                } catch (RecordStoreFullException fulle) {
                    // empty catch block
                } catch (NullPointerException e) {
                    return records;
                } catch (RecordStoreException e) {
                    ++current_id;
                }
            }
        } catch (RecordStoreNotOpenException noe) {
            // empty catch block
        }
        return records;
    }

    /**
     * Leaves this object's store closed; ScoreTable replaces it with a new RecordStorage.
     */
    public void deleteStore() {
        try {
            this.store.closeRecordStore();
            RecordStore.deleteRecordStore(this.name);
        } catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Returns the new record id, or -1 on any failure; the id is not added to ids.
     */
    public int appendRecord(String value) {
        try {
            byte[] bytes = value.getBytes();
            return this.store.addRecord(bytes, 0, bytes.length);
        } catch (Exception e) {
            return -1;
        }
    }

    public void updateRecord(int id, String str) {
        try {
            byte[] bytes = str.getBytes();
            this.store.setRecord(id, bytes, 0, bytes.length);
        } catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Like appendRecord but also adds the id to ids; on failure it returns -1 and leaves ids
     * unchanged.
     */
    public int addTrackedRecord(String str) {
        int record_id = -1;
        try {
            byte[] bytes = str.getBytes();
            record_id = this.store.addRecord(bytes, 0, bytes.length);
            this.ids.addElement(new Integer(record_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record_id;
    }
}

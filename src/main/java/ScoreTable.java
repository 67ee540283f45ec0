/*
 * Keeps up to 10 ScoreEntry rows loaded from a named record store, sorted by ascending score, and
 * writes each insert back to the store.
 */
import java.util.Vector;

public class ScoreTable {
    public String storeName;
    public Vector entries = new Vector();
    private RecordStorage store;

    public ScoreTable(String store_name) {
        this.storeName = store_name;
        this.store = new RecordStorage(store_name);
        Vector records = this.store.readRecords();
        for (int row = 0; row < records.size(); ++row) {
            ScoreEntry new_entry = new ScoreEntry((String) records.elementAt(row));
            new_entry.recordId = ((Integer) this.store.getRecordIds().elementAt(row)).intValue();
            this.entries.addElement(new_entry);
        }
        this.sortEntries();
    }

    /**
     * Bubble sort with size + 1 passes into ascending score; equal scores put the higher recordId
     * first.
     */
    public void sortEntries() {
        for (int i = 0; i <= this.entries.size(); ++i) {
            for (int j = 0; j < this.entries.size() - 1; ++j) {
                ScoreEntry entry1 = (ScoreEntry) this.entries.elementAt(j);
                ScoreEntry entry2 = (ScoreEntry) this.entries.elementAt(j + 1);
                if (entry2.score >= entry1.score
                        && (entry2.score != entry1.score || entry2.recordId <= entry1.recordId)) continue;
                this.entries.setElementAt(entry2, j);
                this.entries.setElementAt(entry1, j + 1);
            }
        }
    }

    /**
     * Inserts before the first entry scoring at least as much, so a new score goes ahead of equal
     * ones. Past 10 the last element is removed, the store is rewritten and the 0-based slot
     * returned: with [10, 20, 30], 25 returns 2. If no entry scores as much, it appends when fewer
     * than 10 are held and returns the new size, or else returns -1.
     */
    public int insertScore(ScoreEntry new_entry) {
        int index = -1;
        for (int i = 0; i < this.entries.size(); ++i) {
            ScoreEntry entry = (ScoreEntry) this.entries.elementAt(i);
            if (entry.score < new_entry.score) continue;
            index = i;
            this.entries.insertElementAt(new_entry, index);
            if (this.entries.size() > 10) {
                this.entries.removeElementAt(this.entries.size() - 1);
            }
            this.rewriteStore(this.entries);
            return i;
        }
        if (this.entries.size() < 10) {
            this.entries.addElement(new_entry);
            new_entry.recordId = this.store.addTrackedRecord(new_entry.toString());
            index = this.entries.size();
        }
        return index;
    }

    /**
     * Deletes and recreates the store, so record ids start again from 1 and follow list order.
     */
    private void rewriteStore(Vector entries) {
        this.store.deleteStore();
        this.store = new RecordStorage(this.storeName);
        for (int i = 0; i < entries.size(); ++i) {
            ScoreEntry entry = (ScoreEntry) entries.elementAt(i);
            entry.recordId = this.store.appendRecord(entry.toString());
        }
    }
}

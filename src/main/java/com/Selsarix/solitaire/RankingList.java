package com.Selsarix.solitaire;

import java.util.Iterator;
import java.util.Vector;

public class RankingList {

    public Vector entries;

    public RankingList() {
        entries = new Vector();
    }

    /**
     * Returns a new array sorted by savedAt, largest first. An empty list gives an empty array and
     * a null list gives null. Every element must be a SavedRecord.
     */
    public SavedRecord[] getSortedEntries() {
        if (this.entries != null) {

            SavedRecord[] as = new SavedRecord[this.entries.size()];
            Iterator iterator = this.entries.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                as[i] = (SavedRecord) iterator.next();
                i++;
            }
            return sortByScore(as);
        } else {
            return null;
        }
    }

    /**
     * Sorts in place and returns the same array. It swaps only on strict less, so equal savedAt
     * values keep their order.
     */
    public SavedRecord[] sortByScore(SavedRecord[] records) {
        for (int i = 0; i < records.length; i++) {
            for (int j = 0; j < records.length - i - 1; j++) {
                if (records[j].savedAt < records[j + 1].savedAt) {
                    SavedRecord saverecord = records[j];
                    records[j] = records[j + 1];
                    records[j + 1] = saverecord;
                }
            }
        }
        return records;
    }
}

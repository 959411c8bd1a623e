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
     * a null list gives null. Every element must be a SaveRecord.
     */
    public SaveRecord[] getSortedEntries() {
        if (this.entries != null) {

            SaveRecord[] as = new SaveRecord[this.entries.size()];
            Iterator iterator = this.entries.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                as[i] = (SaveRecord) iterator.next();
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
    public SaveRecord[] sortByScore(SaveRecord[] records) {
        for (int i = 0; i < records.length; i++) {
            for (int j = 0; j < records.length - i - 1; j++) {
                if (records[j].savedAt < records[j + 1].savedAt) {
                    SaveRecord saverecord = records[j];
                    records[j] = records[j + 1];
                    records[j + 1] = saverecord;
                }
            }
        }
        return records;
    }
}

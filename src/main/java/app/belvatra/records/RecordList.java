/*
 * Keeps metafile records in the order they were added, in one list that subclasses and their
 * iterators read and change directly.
 */
package app.belvatra.records;

import app.metafile.render.MetafileRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Common base class for ContinuedRecordList and ResourceRecordList.
 */
public abstract class RecordList {
    protected List<MetafileRecord> records = new ArrayList<MetafileRecord>();

    public void addRecord(MetafileRecord record) {
        records.add(record);
    }

    public Collection<MetafileRecord> getRecords() {
        // Returns the live list itself, so changes made through it show up in the record list.
        return records;
    }
}

/*
 * Walks either the records of an embedded EMF metafile or the list's own records, and turns a
 * failure while processing a record into a BlockException.
 */
package app.belvatra.records;

import font.table.BlockException;
import app.metafile.render.MetafileRecord;

import java.util.Iterator;

public class ResourceRecordIterator implements ExceptionAwareIterator {
    private Iterator<MetafileRecord> iter;

    public ResourceRecordIterator(ResourceRecordList list) {
        // The embedded metafile is used only when there is no placeable header and parseLastRecord
        // found one; otherwise the list's own records are walked.
        if (list.getSourceFormat() == null && list.getLastRecord() != null) {
            iter = list.getLastRecord().iterator();
        } else {
            iter = list.records.iterator();
        }
    }

    @Override
    public void onException(Exception e) throws BlockException {
        // Wrapping and rethrowing ends the walk, where RecordIterator instead skips the failing
        // comment record.
        throw new BlockException(e);
    }

    public MetafileRecord nextRecord() {
        return iter.next();
    }

    @Override
    public boolean hasNext() {
        return iter.hasNext();
    }

    @Override
    public MetafileRecord next() {
        return nextRecord();
    }

    @Override
    public void remove() {
        iter.remove();
    }
}

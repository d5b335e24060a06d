package app.belvatra.records;

import app.codec.fields.Register;
import app.codec.fields.StrictReservedRegister;
import app.codec.fields.StrictShortRegister;
import app.convert.UnsupportedFormatException;
import font.table.BlockException;
import image.metafile.gdi.GdiCommentRecord;
import app.metafile.render.MetafileRecord;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates over the records of a ContinuedRecordList, descending into the
 * items of Emf+ comment records.
 */
public class RecordIterator implements ExceptionAwareIterator {
    /**
     * index points into entries and subIndex into records, the items of the current comment.
     * records is null while iterating top-level entries.
     */
    private int index = 0;
    private int subIndex = 0;
    private List<MetafileRecord> entries;
    private List<Register> records;

    public RecordIterator(ContinuedRecordList source) {
        this.entries = source.records;
    }

    private boolean hasSubRecords() {
        return subIndex < records.size();
    }

    /**
     * A comment record that has items is not returned itself. Its first item is returned in its
     * place.
     */
    private MetafileRecord nextWithSub() {
        MetafileRecord entry = entries.get(index);
        if (entry instanceof GdiCommentRecord && ((GdiCommentRecord)entry).getItems() != null) {
            /* Setup to iterate through GDI comment records */
            subIndex = 0;
            records = ((GdiCommentRecord)entry).getItems();
            return nextFromSub();
        }
        index++;
        return entry;
    }

    private MetafileRecord nextFromSub() {
        // These checks look at the item returned last, so they only run once at least one item has
        // been returned.
        if (subIndex > 0) {

            MetafileRecord last = records.get(subIndex - 1);
            // A StrictReservedRegister as the final item ends this comment, and iteration resumes
            // at the next top-level entry.
            if (last instanceof StrictReservedRegister && !hasSubRecords()) {
                /* Move on to the next top-level record */
                skipSub();
                return nextRecord();
            }

            // A StrictShortRegister skips everything except the last top-level entry.
            if (last instanceof StrictShortRegister) {
                /* Move on to the last top-level record */
                skipToEnd();
                return nextRecord();
            }

            if (!hasSubRecords()) {
                /* No more items: move to the next comment record that has
                 * items, or to the last record if there is none */
                resetSub();
                while (true) {
                    index++;
                    if (index < entries.size()) {
                        MetafileRecord entry = entries.get(index);

                        if (!(entry instanceof GdiCommentRecord) || ((GdiCommentRecord)entry).getItems() == null) {
                            /* Ignore and continue */
                        } else {
                            break;
                        }
                    } else {
                        // If no later comment has items, the last entry is returned next.
                        skipToEnd();
                        break;
                    }
                }

                return nextWithSub();
            }

        }
        MetafileRecord entry = records.get(subIndex);
        subIndex++;
        return entry;
    }

    /**
     * Reset back to the default for iteration over top-level records.
     */
    private void resetSub() {
        subIndex = 0;
        records = null;
    }

    /**
     * Skip to the next top-level record
     */
    private void skipSub() {
        resetSub();
        index++;
    }

    /**
     * Move to the last top-level record
     */
    private void skipToEnd() {
        resetSub();
        index = entries.size() - 1;
    }

    @Override
    public void onException(Exception e) throws BlockException {
        // The rest of the current comment's items are dropped, and iteration continues with the
        // next top-level entry.
        skipSub();
    }

    public MetafileRecord nextRecord() {
        if (!hasNext()) throw new NoSuchElementException();
        // A null records means the iterator is at top level rather than inside a comment's items.
        if (records == null) {
            return nextWithSub();
        } else {
            return nextFromSub();
        }
    }

    @Override
    public boolean hasNext() {
        return index < entries.size() && (records == null || hasSubRecords() || index < entries.size() - 1);
    }

    @Override
    public MetafileRecord next() {
        return nextRecord();
    }

    @Override
    public void remove() {
        throw new UnsupportedFormatException("'remove' is not supported");
    }
}

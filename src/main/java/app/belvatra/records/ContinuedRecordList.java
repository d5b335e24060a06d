package app.belvatra.records;

import app.codec.fields.ModeRegister;
import app.codec.fields.Register;
import a.a.a.x5.b.a.emf.HeaderRecord;
import image.metafile.gdi.GdiCommentRecord;
import app.metafile.render.MetafileRecord;

import java.util.List;

/**
 * A list of records in which consecutive Emf+ comment records are joined
 * into one.
 */
public class ContinuedRecordList extends RecordList {
    private HeaderRecord source;

    /**
     * Stores the header record and adds it as the first record.
     */
    public ContinuedRecordList(HeaderRecord header) {
        source = header;
        addRecord(header);
    }

    /**
     * Utility method to determine if a record can be joined with other Emf+
     * comment records.
     *
     * @param a - Record to be checked
     * @return True if the argument can be stitched with other Emf+ records
     */
    private static boolean isContinuable(MetafileRecord a) {
        if (a instanceof GdiCommentRecord) {
            return ((GdiCommentRecord)a).isBelvaTra();
        } else {
            return false;
        }
    }

    @Override
    public void addRecord(MetafileRecord record) {
        GdiCommentRecord prev = null;

        // Joining only happens when the last stored record is an Emf+ comment. The first record of
        // a run keeps its full data and absorbs the rest.
        if (records.size() > 0) {
            MetafileRecord comment = records.get(records.size() - 1);
            if (isContinuable(comment)) {
                prev = (GdiCommentRecord)comment;
            } else {
                prev = null;
            }
        }

        if (prev != null && isContinuable(record)) {
            // Continue stored record
            byte[] incoming = ((GdiCommentRecord)record).getData();
            byte[] existing = prev.getData();

            // Copy previous data
            byte[] data = new byte[existing.length + incoming.length - 4];
            System.arraycopy(existing, 0, data, 0, existing.length);
            // Copy incoming data without its first four bytes
            System.arraycopy(incoming, 4, data, existing.length, incoming.length - 4);

            // Set new data
            prev.setData(data);
            // The size follows the joined length, so the whole run is read as one record.
            prev.setDataSize(data.length);
        } else {
            super.addRecord(record);
        }
    }

    /**
     * Parse the items of every Emf+ comment record.
     */
    public void finishContinuations() {
        // Call this after the last addRecord, so each joined record is parsed once with all of its
        // data.
        for (MetafileRecord record : records) {
            if (isContinuable(record)) {
                ((GdiCommentRecord)record).parseItems();
            }
        }
    }

    public HeaderRecord getSource() {
        return source;
    }

    /**
     * Returns the first item of the second record if it is a
     * <code>ModeRegister</code>, otherwise <code>null</code>.
     */
    public ModeRegister getFontObject() {
        // Index 0 is always the header added by the constructor, so index 1 is the first record
        // after it.
        if (records.size() > 1 && records.get(1) instanceof GdiCommentRecord) {
            GdiCommentRecord action = (GdiCommentRecord)records.get(1);
            List<Register> items = action.getItems();
            if (items != null && items.size() > 0 && items.get(0) instanceof ModeRegister) {
                return (ModeRegister)items.get(0);
            }
        }
        return null;
    }

    public ExceptionAwareIterator iterator() {
        return new RecordIterator(this);
    }
}

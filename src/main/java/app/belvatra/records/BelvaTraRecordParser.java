package app.belvatra.records;

import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordReader;
import image.metafile.gdi.GdiCommentRecord;
import app.io.BinaryReader;
import app.io.files.ByteArraySource;
import app.session.store.StyleCache;

import java.util.List;

/**
 * Reads the Emf+ records stored in a GDI comment record.
 */
public class BelvaTraRecordParser {
    /**
     * Produce the Emf+ records contained in a GdiCommentRecord.
     *
     * @param source GDI comment record with Emf+ subrecords
     * @return the records, or <code>null</code> if the data does not start
     *         with the Emf+ signature
     */
    public static List<Register> parseRecords(GdiCommentRecord source) {
        byte[] data = source.getData();
        ByteArraySource byteSource = new ByteArraySource(data);
        BinaryReader reader = new BinaryReader(byteSource);

        // The first four bytes must be the signature. Any other value gives null, not an empty
        // list.
        int subsig = reader.readInt32();
        // "EMF+" signature
        if (subsig != 0x2B464D45) {
            return null;
        }

        StyleCache cache = new StyleCache();
        RecordReader parser = new RecordReader(cache, byteSource);
        // The reader stores the records it parses in the cache, and the list returned comes from
        // there.
        parser.readRecords(source.getDataSize());
        return cache.getRules();
    }
}

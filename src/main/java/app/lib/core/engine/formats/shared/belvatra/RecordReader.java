/*
 * Parses consecutive records from a stream until fewer than 12 bytes, one header's worth, remain
 * in the given budget. For each record it reads the header, looks up a handler by type through
 * RecordRegistry, and lets that handler read the body. It then compares the bytes actually
 * consumed with the record's declared size, skipping any unread rest and rejecting overreads, so
 * the next record starts at the right position.
 */
package app.lib.core.engine.formats.shared.belvatra;

import a.a.a.x5.collections.GrowableList;
import app.error.ColorException;
import app.io.files.Stream;
import a.a.a.x5.b.a.array.ArrayUtil;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.debug.Log2;
import app.io.BinaryReader;
import image.region.TileCache;
import app.fax.records.RecordBase;

public class RecordReader {
    private final TileCache context;
    private final Stream stream;
    private final BinaryReader header;

    public RecordReader(TileCache context, BinaryReader header) {
        this.context = context;
        this.stream = header.getBaseStream();
        this.header = header;
    }

    /**
     * Returns null when size is below one header; otherwise it returns only the records whose
     * handler reported success.
     */
    public RecordBase[] readRecords(int size) {
        if (size < 12)
            return null;
        int index = 0;
        GrowableList<RecordBase> records = new GrowableList<RecordBase>();
        do {
            RecordBase record = new RecordBase();
            long offset = stream.getPosition();
            BaseRecordHandler.writeHeader(record, header);
            BaseRecordHandler handler = RecordRegistry.forType(record.getType());
            // The one-element array lets the handler replace the record with a different object,
            // which is read back from temp[0].
            RecordBase[] temp = new RecordBase[1];
            temp[0] = record;
            boolean success = handler.read(temp, header, context);
            RecordBase result = temp[0];
            if (success) {
                records.append(result);
            }
            // Counts bytes from the start of the header, so the 12 header bytes are included; for
            // a declared size of 20 and 16 bytes consumed, remain is 4.
            int count = (int) (stream.getPosition() - offset);
            int remain = result.getSize() - count;
            if (remain > 0) {
                // skip the unread rest of the record, relative to the current position
                stream.seek(remain, 1);
                // Logs only when more than 4 bytes were skipped, so small leftovers pass silently.
                Log2.logIf(remain > 4, StringUtil.formatMessage(StringUtil.concatStrings(ArrayUtil.classOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"), remain, result.getType(), stream.getPosition(), index));
            } else if (remain < 0) {
                throw new ColorException("Was read more bytes than the record size.");
            }
            ++index;
            // The budget shrinks by the declared size, not by the bytes consumed, so it stays in
            // step with the skip above.
            size -= result.getSize();
        } while (size >= 12);
        return records.toArray(new RecordBase[0]);
    }
}

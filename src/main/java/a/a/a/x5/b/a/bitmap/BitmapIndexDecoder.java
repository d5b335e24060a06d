/*
 * Reads a key table, mapping 16-bit keys to 32-bit offsets, into a dictionary. It then runs a
 * fixed series of section handlers, each only when its key is present and after moving the stream
 * to that key's offset. The handlers and the static readers share the parser objects held in the
 * fields and fill arrays in the session cache. Most readers allocate an array sized by a limited
 * 16-bit count, then fill positions 1 to that count. The position just after the key table is
 * restored once all handlers have run.
 */
package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.array.Action;
import font.codec.BigEndianReader;
import app.ops.handlers.IntListHandler;
import app.ops.handlers.PairValueHandler;
import app.ops.handlers.PointHandler;
import app.ops.handlers.ShortValueHandler;
import app.ops.handlers.SixValueHandler;
import app.ops.handlers.UnsupportedHandler;
import app.ops.handlers.ValueCodeHandler;
import app.veldevan.IntList;
import model.DrawingData;
import model.TextStyle;
import model.ObjectArray;
import model.ImageTransform;
import app.parser.AbstractCmxProcessor;
import app.session.SessionContext;
import app.stream.walk.ChunkWalker;
import app.io.files.Stream;
import app.model.ModelValue;

/**
 * Reads a keyed offset index and hands each known section to its handler.
 * <p>
 * Each index entry pairs a key with an offset; for every key that has a
 * handler, the stream is moved to the offset before the handler runs.
 */

public class BitmapIndexDecoder extends AbstractCmxProcessor {
    /**
     * Parser objects live as long as the decoder, and the section readers pass them to
     * processClass. Each reader uses one of them, for example bitSource for ModelValue records and
     * stringSource for Spacing entries.
     */
    final UnsupportedHandler intSource = new UnsupportedHandler();
    final ValueCodeHandler bitSource = new ValueCodeHandler();
    final IntListHandler byteSource = new IntListHandler();
    final PointHandler floatSource = new PointHandler();
    final PairValueHandler doubleSource = new PairValueHandler();
    final SixValueHandler shortSource = new SixValueHandler();
    final ChunkWalker compressedSource = new ChunkWalker();
    final ShortValueHandler stringSource = new ShortValueHandler();
    /**
     * Callback given to the constructor. RunHandler and ValueHandler call it after seeking to an
     * entry's offset, and they restore the position themselves.
     */
    final Action<SessionContext> sink;

    public BitmapIndexDecoder(Action<SessionContext> sinkHandler) {
        sink = sinkHandler;
    }

    /**
     * The offset is read as unsigned 32 bits. The position is not restored here; decodeBlock
     * restores it once after every call.
     */
    private static void applyIfPresent(SessionContext session, int key, HashDictionary<Integer, Long> offsets, Action<SessionContext> handler) {
        if (offsets.containsKey(key)) {
            session.getSink().seek(offsets.get(key) & 0xffffffffL, 0);
            handler.accept(session);
        }
    }

    // Walks each entry whose offset is neither 0 nor 0xFFFFFFFF.
    static void walkOffsetTable(BitmapIndexDecoder decoder, SessionContext session) {
        if (AbstractCmxProcessor.isAtPosition(session, 1735424105L)) {
            session.getSink().seek(4L, 1);
            int[] values = {session.getHost().readUInt16()};
            decoder.setLimit(session, values, 16, 18);
            int count = values[0];
            for (int index = 1; (index & 0xffff) <= (count & 0xffff); index++) {
                int extra;
                // An entry starts with a 16-bit length only when peekTag reports 2. A length under
                // 16 ends the walk, because each entry has 16 fixed bytes: the 4-byte offset read
                // below plus the 12 passed over.
                if (session.getHost().peekTag() == 2) {
                    extra = 0xffff & session.getHost().readUInt16();
                    if (extra < 16) {
                        return;
                    }
                } else {
                    extra = 0;
                }
                long offset = session.getHost().readUInt32();
                session.getSink().seek(12L, 1);
                long target = offset & 0xffffffffL;
                if (target != 0L && target != 4294967295L) {
                    // The table position is saved before the jump so walkTypeA can read anywhere
                    // and the next entry still comes from the table.
                    long saved = session.getSink().getPosition();
                    session.getSink().seek(target, 0);
                    decoder.compressedSource.walkTypeA(session);
                    session.getSink().seek(saved, 0);
                }
                // The part of an entry beyond its 16 fixed bytes is passed over; a length of 24
                // gives a seek of 8. Without a length, extra stays 0 and entries sit 16 bytes
                // apart.
                if (extra != 0) {
                    Stream stream = session.getSink();
                    extra -= 16;
                    stream.seek(extra, 1);
                }
            }
        }
    }

    /**
     * Reads a 16-bit count, lets setLimitWithOffset adjust it, and allocates the cache markers
     * array of that size. processClass then fills positions 1 to size through bitSource, and the
     * stream is left wherever processClass leaves it.
     */
    static void decodeTableRecords(BitmapIndexDecoder decoder, SessionContext session) {
        if (AbstractCmxProcessor.isAtPosition(session, 1919705970L)) {
            Stream stream = session.getSink();
            int index = 1;
            stream.seek(4L, 1);
            int[] values;
            // counts and values are one array, so counts[0] sees any value setLimitWithOffset
            // stored.
            int[] counts = values = new int[]{session.getHost().readUInt16()};
            decoder.setLimitWithOffset(session, values, 2, 2, 2);
            int count = counts[0];
            DrawingData  drawing = session.getCache();
            int size = count & 0xffff;
            drawing.setMarkers(new ObjectArray<ModelValue>(ModelValue.class, size));
            for (; (index & 0xffff) <= size; index++) {
                decoder.processClass(ModelValue.class, session, decoder.bitSource, index);
            }
        }
    }

    // Each entry is read at its own offset; the stream position is restored afterwards.
    static void decodeIndexedEntries(BitmapIndexDecoder decoder, SessionContext session) {
        if (AbstractCmxProcessor.isAtPosition(session, 1819572329L)) {
            Stream stream = session.getSink();
            int index = 1;
            stream.seek(4L, 1);
            BigEndianReader reader = session.getHost();
            int first = reader.readUInt16();
            stream.seek(4L, 1);
            int[] values = {first};
            AbstractCmxProcessor.clampLimit(session, values, 4);
            int count = values[0];
            DrawingData  drawing = session.getCache();
            int size = count & 0xffff;
            drawing.setStyles(new ObjectArray<TextStyle>(TextStyle.class, size));
            for (; (index & 0xffff) <= size; index++) {
                // The offset read advances the table by 4 bytes, so saved is the start of the next
                // entry. Restoring it after processClass keeps the table reads in step.
                long offset = reader.readUInt32();
                long saved = stream.getPosition();
                stream.seek(offset & 0xffffffffL, 0);
                decoder.processClass(TextStyle.class, session, decoder.intSource, index);
                stream.seek(saved, 0);
            }
        }
    }

    /**
     * Follows the same steps as decodeTableRecords, with byteSource parsing IntList entries into
     * the cache int-list array. A count of 0 allocates an empty array and reads no entries.
     */
    static void decodeIntLists(BitmapIndexDecoder decoder, SessionContext session) {
        if (AbstractCmxProcessor.isAtPosition(session, 1953457266L)) {
            Stream stream = session.getSink();
            int index = 1;
            stream.seek(4L, 1);
            int[] values;
            int[] counts = values = new int[]{session.getHost().readUInt16()};
            decoder.setLimitWithOffset(session, values, 2, 2, 1);
            int count = counts[0];
            DrawingData  drawing = session.getCache();
            int size = count & 0xffff;
            drawing.setIntLists(new ObjectArray<int[]>(int[].class, size));
            for (; (index & 0xffff) <= size; index++) {
                decoder.processClass(IntList.class, session, decoder.byteSource, index);
            }
        }
    }

    static void decodePointRecords(BitmapIndexDecoder decoder, SessionContext session) {
        if (AbstractCmxProcessor.isAtPosition(session, 1852141682L)) {
            Stream stream = session.getSink();
            int index = 1;
            stream.seek(4L, 1);
            int[] values;
            int[] counts = values = new int[]{session.getHost().readUInt16()};
            decoder.setLimitWithOffset(session, values, 10, 12, 1);
            int count = counts[0];
            DrawingData  drawing = session.getCache();
            int size = count & 0xffff;
            drawing.setPoints(new ObjectArray<ImageTransform>(ImageTransform.class, size));
            for (; (index & 0xffff) <= size; index++) {
                decoder.processClass(ImageTransform.class, session, decoder.floatSource, index);
            }
        }
    }

    /**
     * Returns at once unless the check passes. The key table is count entries, each a 16-bit key
     * then a 32-bit offset. They are read in order after a mode 1 seek of 8 and a 16-bit count
     * limited by clampLimit.
     */
    public final void decodeBlock(SessionContext session) {
        if (!AbstractCmxProcessor.isAtPosition(session, 1919776873L)) {
            return;
        }
        Stream stream = session.getSink();
        int index = 1;
        stream.seek(8L, 1);
        int[] values = {session.getHost().readUInt16()};
        AbstractCmxProcessor.clampLimit(session, values, 6);
        int count = values[0];
        HashDictionary<Integer, Long> offsets = new HashDictionary<>();
        for (; (index & 0xffff) <= (0xffff & count); index++) {
            int key = session.getHost().readUInt16();
            long offset = session.getHost().readUInt32();
            offsets.add(key, offset);
        }
        long saved = session.getSink().getPosition();
        // The handler order below is fixed and does not follow the order of keys in the table.
        // Each call seeks to its own offset, so no handler depends on where the previous one left
        // the stream. A key absent from the table skips its handler.
        applyIfPresent(session, 17, offsets, new BlockHandler(this));
        applyIfPresent(session, 21, offsets, new ChunkEndHandler(this));
        applyIfPresent(session, 7, offsets, new ChunkDataHandler(this));
        applyIfPresent(session, 20, offsets, new ChunkTailHandler(this));
        applyIfPresent(session, 19, offsets, new ChunkSkipHandler(this));
        applyIfPresent(session, 16, offsets, new RangeHandler(this));
        applyIfPresent(session, 15, offsets, new SliceHandler(this));
        applyIfPresent(session, 5, offsets, new ValueHandler(this));
        applyIfPresent(session, 6, offsets, new ArrayHandler(this));
        applyIfPresent(session, 8, offsets, new RunHandler(this));
        applyIfPresent(session, 4, offsets, new IndexHandler(this));
        applyIfPresent(session, 2, offsets, new ChunkStartHandler(this));
        session.getSink().seek(saved, 0);
    }
}

/*
 * Reads a count of entries, each two unsigned 16-bit values, into IntPair objects stored in a
 * cache array at positions 1 to count. Nothing is read unless the isAtPosition check passes.
 */
package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import font.codec.BigEndianReader;
import model.IntPair;
import model.ObjectArray;
import app.parser.AbstractCmxProcessor;
import app.session.SessionContext;
import app.io.files.Stream;

final class BlockHandler extends Action<SessionContext> {
    private BitmapIndexDecoder owner;

    BlockHandler(BitmapIndexDecoder decoder) {
        super();
        owner = decoder;
    }

    @Override
    public final void accept(Object o1) {
        SessionContext session = (SessionContext) o1;
        if (AbstractCmxProcessor.isAtPosition(session, 1635020658L)) {
            Stream stream = session.getSink();
            int index = 1;
            stream.seek(4L, 1);
            BigEndianReader reader = session.getHost();
            int[] values = {reader.readUInt16()};
            AbstractCmxProcessor.clampLimit(session, values, 4);
            Class<IntPair> type = IntPair.class;
            int count = values[0];
            int size;
            ObjectArray<IntPair> array = new ObjectArray<IntPair>(type, size = count & 0xffff);
            // The array is attached to the cache before it is filled, so the cache holds it even
            // when the count is 0 and the loop reads nothing.
            session.getCache().setBlocks(array);
            while (true) {
                int position = index & 0xffff;
                if (position > size) {
                    return;
                }
                IntPair pair = new IntPair();
                // Fields come in stream order, first then second, 4 bytes per entry.
                pair.setFirst(reader.readUInt16());
                pair.setSecond(reader.readUInt16());
                array.set(position, pair);
                index++;
            }
        }
    }
}

/*
 * Reads a count and a table of 32-bit offsets, then allocates the session cache's fonts array with
 * that count. It then seeks to each offset in turn and has the owning decoder's processClass build
 * one Spacing entry there through stringSource. Nothing is read unless
 * AbstractCmxProcessor.isAtPosition accepts the constant.
 */
package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import model.ObjectArray;
import app.parser.AbstractCmxProcessor;
import app.session.SessionContext;
import xfa.geometry.Spacing;
import app.io.files.Stream;

final class ArrayHandler extends Action<SessionContext> {
    private BitmapIndexDecoder owner;

    ArrayHandler(BitmapIndexDecoder decoder) {
        super();
        owner = decoder;
    }

    @Override
    public final void accept(Object o) {
        SessionContext session = (SessionContext) o;
        if (AbstractCmxProcessor.isAtPosition(session, 1819572329L)) {
            Stream stream = session.getSink();
            int index = 1;
            stream.seek(4L, 1);
            int first = session.getHost().readUInt16();
            session.getSink().seek(4L, 1);
            int[] values = {first};
            // The count travels in a one-element array so setLimit can replace it. The value read
            // back and masked to 16 bits then sizes both the offsets table and the fonts array.
            owner.setLimit(session, values, 4, 4);
            int count = values[0] & 0xffff;
            long[] offsets = new long[count];
            int offsetIndex = 0;
            while (true) {
                int slot = offsetIndex & 0xffff;
                if (slot >= count) {
                    break;
                }
                offsets[slot] = session.getHost().readUInt32();
                offsetIndex++;
            }
            session.getCache().setFonts(new ObjectArray<Spacing>(Spacing.class, count));
            while (true) {
                int position = index & 0xffff;
                if (position > count) {
                    return;
                }
                Stream stream2 = session.getSink();
                // Entry numbers start at 1 but offsets is zero-based, so entry 1 uses offsets[0]
                // and entry count uses offsets[count - 1]. The position is not restored between
                // entries because each seek uses mode 0 to a stored offset.
                position--;
                stream2.seek(offsets[position] & 0xffffffffL, 0);
                owner.processClass(Spacing.class, session, owner.stringSource, index);
                index++;
            }
        }
    }
}

/*
 * After the isAtPosition check, reads a count, an optional 16-bit entry length and a 16-bit kind,
 * then allocates the cache pens array. For kind 5, each entry gets a new Record stored as pen and
 * background, and the owner's sink runs at the entry's 32-bit offset before the position is
 * restored. Kind 6 raises UnsupportedFormatException.
 */
package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import app.convert.UnsupportedFormatException;
import model.DrawingData;
import model.ObjectArray;
import app.parser.AbstractCmxProcessor;
import app.session.SessionContext;
import xfa.geometry.Record;

final class ValueHandler extends Action<SessionContext> {
    private BitmapIndexDecoder owner;

    ValueHandler(BitmapIndexDecoder decoder) {
        super();
        owner = decoder;
    }

    @Override
    public final void accept(Object o1) {
        SessionContext session = (SessionContext) o1;
        if (AbstractCmxProcessor.isAtPosition(session, 1819572329L)) {
            session.getSink().seek(4L, 1);
            int first = session.getHost().readUInt16();
            long length;
            // The length is present only when peekTag reports 2. It is read once, before the kind,
            // and applies to every entry; a value under 4 ends the read.
            if (session.getHost().peekTag() == 2) {
                length = session.getHost().readUInt16() & 0xffff;
                if (length < 4L) {
                    return;
                }
            } else {
                length = 0L;
            }
            int kind = session.getHost().readUInt16();
            int[] values = {first};
            owner.setLimit(session, values, 4, 4);
            int count = values[0];
            DrawingData  drawing = session.getCache();
            int size = count & 0xffff;
            drawing.setPens(new ObjectArray<Record>(Record.class, size));
            int index = 1;
            while (true) {
                int position = index & 0xffff;
                if (position > size) {
                    return;
                }
                // Kind 6 throws on the first entry, so a count of 0 returns without error even for
                // that kind. Kinds other than 5 and 6 store nothing.
                if (kind != 5) {
                    if (kind == 6) {
                        throw new UnsupportedFormatException("Bitmap index type = 6");
                    }
                } else {
                    session.getCache().setBackground(new Record());
                    session.getCache().getPens().set(position, session.getCache().getBackground());
                    long offset = session.getHost().readUInt32() & 0xffffffffL;
                    long saved = session.getSink().getPosition();
                    session.getSink().seek(offset, 0);
                    owner.sink.accept(session);
                    session.getSink().seek(saved, 0);
                }
                // The 4 offset bytes have already been read, so a length of 12 passes 8 more to
                // reach the next entry.
                if (length > 0L) {
                    session.getSink().seek(length - 4L, 1);
                }
                index++;
            }
        }
    }
}

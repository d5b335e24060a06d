/*
 * Reads a count of brush entries, and each gets a fresh Record kept both in the cache brushes
 * array and as the cache background. When an entry's 16-bit type is 17, the stream moves to its
 * offset and the owner's sink runs before the position is restored. An optional 16-bit length sets
 * how far each entry extends.
 */
package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import model.DrawingData;
import model.ObjectArray;
import app.parser.AbstractCmxProcessor;
import app.session.SessionContext;
import xfa.geometry.Record;
import app.io.files.Stream;

final class RunHandler extends Action<SessionContext> {
    private BitmapIndexDecoder owner;

    RunHandler(BitmapIndexDecoder decoder) {
        super();
        owner = decoder;
    }

    @Override
    public final void accept(Object o) {
        SessionContext session = (SessionContext) o;
        if (AbstractCmxProcessor.isAtPosition(session, 1717925993L)) {
            session.getSink().seek(4L, 1);
            int[] values = {session.getHost().readUInt16()};
            owner.setLimit(session, values, 6, 8);
            int count = values[0];
            DrawingData  drawing = session.getCache();
            int size = count & 0xffff;
            drawing.setBrushes(new ObjectArray<Record>(Record.class, size));
            int index = 1;
            while (true) {
                int position = index & 0xffff;
                if (position > size) {
                    return;
                }
                // The background is set first, so for this entry the background and
                // brushes[position] are the same Record while the sink runs.
                session.getCache().setBackground(new Record());
                session.getCache().getBrushes().set(position, session.getCache().getBackground());
                int extra;
                if (session.getHost().peekTag() == 2) {
                    extra = session.getHost().readUInt16() & 0xffff;
                    // A length under 6 stops the whole read and later entries are not read. The 6
                    // covers the 4-byte offset and 2-byte type read below.
                    if (extra < 6) {
                        return;
                    }
                } else {
                    extra = 0;
                }
                long offset = session.getHost().readUInt32();
                long recordType = session.getHost().readUInt16() & 0xffff;
                long saved = session.getSink().getPosition();
                if ((recordType & 0xffffffffL) == 17L) {
                    session.getSink().seek(offset & 0xffffffffL, 0);
                    owner.sink.accept(session);
                    session.getSink().seek(saved, 0);
                }
                // With length 10, 6 bytes have been read, so the seek passes 4 more. Without a
                // length, each entry is 6 bytes.
                if (extra != 0) {
                    Stream stream = session.getSink();
                    extra -= 6;
                    stream.seek(extra, 1);
                }
                index++;
            }
        }
    }
}

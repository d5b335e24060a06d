/*
 * Reads a limited count of entries. For each one it seeks 6 with mode 1, reads a 32-bit offset and
 * has compressedSource.walkTypeB parse the data at that offset. It then stores the node that
 * session options hold into the cache fills array at the entry's position. The table position is
 * saved and restored around each jump, so entries are read in sequence.
 */
package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import model.DrawingData;
import model.ObjectArray;
import app.parser.AbstractCmxProcessor;
import app.session.SessionContext;
import xmp.model2.SettingsNode;

final class IndexHandler extends Action<SessionContext> {
    private BitmapIndexDecoder owner;

    IndexHandler(BitmapIndexDecoder decoder) {
        super();
        owner = decoder;
    }

    @Override
    public final void accept(Object o1) {
        SessionContext session = (SessionContext) o1;
        if (AbstractCmxProcessor.isAtPosition(session, 1668315241L)) {
            session.getSink().seek(4L, 1);
            int[] values = {session.getHost().readUInt16()};
            AbstractCmxProcessor.clampLimit(session, values, 8);
            int count = values[0];
            DrawingData  drawing = session.getCache();
            int size = count & 0xffff;
            drawing.setFills(new ObjectArray<SettingsNode>(SettingsNode.class, size));
            int index = 1;
            while (true) {
                int position = index & 0xffff;
                if (position > size) {
                    return;
                }
                session.getSink().seek(6L, 1);
                long offset = session.getHost().readUInt32();
                long saved = session.getSink().getPosition();
                session.getSink().seek(offset & 0xffffffffL, 0);
                owner.compressedSource.walkTypeB(session);
                // walkTypeB hands its result back only through session options, so the node must
                // be taken here, before the next entry's walk runs.
                session.getCache().getFills().set(position, session.getOptions().getNode());
                session.getSink().seek(saved, 0);
                index++;
            }
        }
    }
}

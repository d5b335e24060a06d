/*
 * Reads a 16-bit count, adjusts it with setLimitWithOffset and allocates the cache heads array of
 * LineStyle entries. processClass then fills positions 1 to size through shortSource, but only
 * after the isAtPosition check passes.
 */
package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import model.DrawingData;
import model.LineStyle;
import model.ObjectArray;
import app.parser.AbstractCmxProcessor;
import app.session.SessionContext;
import app.io.files.Stream;

final class SliceHandler extends Action<SessionContext> {
    private BitmapIndexDecoder owner;

    SliceHandler(BitmapIndexDecoder decoder) {
        super();
        owner = decoder;
    }

    @Override
    public final void accept(Object o) {
        SessionContext session = (SessionContext) o;
        if (AbstractCmxProcessor.isAtPosition(session, 1819570034L)) {
            Stream stream = session.getSink();
            int index = 1;
            stream.seek(4L, 1);
            int[] values;
            // counts aliases values, so counts[0] reflects whatever setLimitWithOffset wrote.
            int[] counts = values = new int[]{session.getHost().readUInt16()};
            owner.setLimitWithOffset(session, values, 12, 12, 1);
            int count = counts[0];
            DrawingData  drawing = session.getCache();
            int size = count & 0xffff;
            drawing.setHeads(new ObjectArray<LineStyle>(LineStyle.class, size));
            // With a count of 0 the loop body never runs and the heads array stays empty.
            for (; (index & 0xffff) <= size; index++) {
                owner.processClass(LineStyle.class, session, owner.shortSource, index);
            }
        }
    }

}

/*
 * Reads one model-value reference into the Frame's first value, from either a single record or
 * repeated marker-1 records, then adds the frame with index 2.
 */
package app.graphics.fill;

import app.model.Frame;
import app.parser.CmxCallback;
import app.session.SessionContext;

/*
Handler for fill type 1: a single model value reference.
*/
public class SimpleFillHandler implements CmxCallback<Frame> {

    /**
     * Seeks the sink by 2 after the 16-bit index and before the lookup. A later marker-1 record
     * overwrites the first value.
     */
    private static void readReference(final SessionContext session, final Frame frame) {
        final int index = session.getHost().readUInt16() & 0xffff;
        session.getSink().seek(2L, 1);
        frame.setFirst(session.getCache().getModelValues().get(index));
    }

    @Override
    public final void onSingle(final SessionContext session, final Frame frame) {
        readReference(session, frame);
    }

    @Override
    public final void onRepeated(final SessionContext session, final Frame ctx, final byte cmxMarker, final int size) {

        switch (cmxMarker) {

            case 1:
                readReference(session, ctx);
                break;
        }
    }

    @Override
    public final void onEnd(final SessionContext session, final Frame ctx, final int position) {
        ctx.setIndex(2);
        session.getOptions().addFrame(ctx);
    }
}

/*
 * Reads a 16-bit fill-type code, picks a matching Frame handler and processes a Frame record with
 * it. Repeated records with marker 1 do the same, while marker 2 reads a transform into the
 * session options. Codes 6 and 11 throw UnsupportedFormatException, and codes with no case are
 * skipped without processing any record.
 */
package app.graphics.fill;

import app.convert.UnsupportedFormatException;
import app.imaging.Transform2D;
import app.model.Frame;
import app.parser.AbstractCmxProcessor;
import app.parser.CmxCallback;
import app.session.SessionContext;

public class FillTypeHandler extends AbstractCmxProcessor implements CmxCallback<Object> {

    /**
     * Builds a new handler on each call: 9 and 10 share PatternHandler with mode 6 or 7, and 7 and
     * 8 share ScaledFillHandler with mode 5. Any other code, such as 3, yields null.
     */
    private CmxCallback<Frame> getHandler(final int op) {
        final CmxCallback<Frame> ret;

        switch (op) {

            case 1:
                ret = new SimpleFillHandler();
                break;

            case 2:
                ret = new PathHandler();
                break;

            case 6:
                throw new UnsupportedFormatException("FillType: PostScript");

            case 9:
                ret = new PatternHandler(6);
                break;

            case 10:
                ret = new PatternHandler(7);
                break;

            case 11:
                throw new UnsupportedFormatException("FillType: Texture");

            case 7:
            case 8:
                ret = new ScaledFillHandler(5);
                break;

            default:
                return null;
        }

        return ret;
    }

    private void applyFillType(final SessionContext session) {
        // The code is consumed from the stream before the lookup, so a null handler still advances
        // the reader by two bytes.
        final CmxCallback<Frame> callback = getHandler(session.getHost().readUInt16());
        if (callback != null) {
            processClass(Frame.class, session, callback, 0);
        }
    }

    @Override
    public final void onSingle(final SessionContext session, final Object when) {
        applyFillType(session);
    }

    @Override
    public final void onRepeated(final SessionContext session, final Object when, final byte cmxMarker, final int next) {
        switch (cmxMarker) {

            case 1:
                applyFillType(session);
                break;

            case 2:
                // Marker 2 replaces whatever transform the session options held before.
                final Transform2D matrix = session.getHost().readTransform();
                session.getOptions().setTransform(matrix);
                break;
        }
    }

    /**
     * Nothing to do at the end, because each chosen handler adds its own frame in its own onEnd.
     */
    @Override
    public final void onEnd(final SessionContext session, final Object context, final int position) {
        // no-op
    }
}

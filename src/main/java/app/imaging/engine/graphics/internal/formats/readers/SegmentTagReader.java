/*
 * Fills a TransformHolder only from the repeated form of the tag, because the single form throws
 * UnsupportedFormatException. Arg 1 calls the inherited applyFillFlags, arg 2 reads a transform
 * into the holder, and other values do nothing. At the end the holder itself, not its value, is
 * added to the session cache.
 */
package app.imaging.engine.graphics.internal.formats.readers;

import app.convert.UnsupportedFormatException;
import app.graphics.fill.FillBase;
import app.session.SessionContext;
import app.parser.CmxCallback;
import app.imaging.engine.graphics.internal.formats.model.TransformHolder;

public class SegmentTagReader extends FillBase
        implements CmxCallback<TransformHolder> {
    @Override
    public final void onSingle(SessionContext sessionContext,
                               TransformHolder rangeValueHolder) {
        throw new UnsupportedFormatException();
    }

    @Override
    public final void onRepeated(SessionContext sessionContext,
                                 TransformHolder rangeValueHolder, byte arg, int cnt) {
        switch (arg) {
            case 1:
                this.applyFillFlags(sessionContext);
                break;
            case 2:
                rangeValueHolder.setValue(
                        sessionContext.getHost().readTransform());
                break;
            default:
                break;
        }
    }

    @Override
    public final void onEnd(SessionContext sessionContext,
                               TransformHolder rangeValueHolder, int cnt) {
        // The holder is added even when no arg 2 part was seen, in which case it carries whatever
        // value it had before.
        sessionContext.getCache().addValue(rangeValueHolder);
    }
}

/*
 * Reads a FloatRect into a ValueHolder, in the single form or repeated arg 1. At the end it
 * unwraps the holder and passes the rectangle to storeRectValue in the session options.
 */
package app.imaging.engine.graphics.internal.formats.readers;

import app.session.SessionContext;
import app.util.ValueHolder;
import app.parser.CmxCallback;
import app.imaging.FloatRect;

public class ProfileTagReader implements CmxCallback<ValueHolder<FloatRect>> {
    @Override
    public final void onSingle(SessionContext sessionContext,
                               ValueHolder<FloatRect> value) {
        value.setValue(sessionContext.getHost().readRectangle());
        // The skip call comes after the rectangle here, while ValueTagReader calls skip(4, 1)
        // before its rectangle, so the order in each reader must not be swapped.
        sessionContext.getSink().skip(10, 1);
    }

    @Override
    public final void onRepeated(SessionContext sessionContext,
                                 ValueHolder<FloatRect> value, byte arg, int cnt) {
        if (arg == 1) {
            value.setValue(sessionContext.getHost().readRectangle());
            sessionContext.getSink().skip(10, 1);
        }
    }

    @Override
    public final void onEnd(SessionContext sessionContext,
                               ValueHolder<FloatRect> rangeValueHolder, int cnt) {
        sessionContext.getOptions().storeRectValue(ValueHolder.unwrap(rangeValueHolder));
    }
}

/*
 * Reads a FloatRect into a ValueHolder, in the single form or repeated arg 1, and stores it
 * through storeRect in the session options at the end.
 */
package app.imaging.engine.graphics.internal.formats.readers;

import app.session.SessionContext;
import app.util.ValueHolder;
import app.parser.CmxCallback;
import app.imaging.FloatRect;

public class ValueTagReader implements CmxCallback<ValueHolder<FloatRect>> {
    @Override
    public final void onSingle(SessionContext sessionContext,
                               ValueHolder<FloatRect> value) {
        // skip(4, 1) is called before the rectangle, which is the reverse of ProfileTagReader's
        // order.
        sessionContext.getSink().skip(4, 1);
        value.setValue(sessionContext.getHost().readRectangle());
    }

    @Override
    public final void onRepeated(SessionContext sessionContext,
                                 ValueHolder<FloatRect> value, byte arg, int cnt) {
        if (arg == 1) {
            sessionContext.getSink().skip(4, 1);
            value.setValue(sessionContext.getHost().readRectangle());
        }
    }

    @Override
    public final void onEnd(SessionContext sessionContext,
                               ValueHolder<FloatRect> rangeValueHolder, int cnt) {
        // If no arg 1 part was read, this stores whatever value the holder already had.
        sessionContext.getOptions().storeRect((FloatRect) rangeValueHolder.getValue());
    }
}

/*
 * Keeps an unsigned 32-bit count in a ValueHolder; the single form and repeated arg 1 read it the
 * same way, and onEnd stores nothing, so the value stays only in the holder passed in.
 */
package app.imaging.engine.graphics.internal.formats.readers;

import app.session.SessionContext;
import app.util.ValueHolder;
import app.parser.CmxCallback;

public class CounterTagReader implements CmxCallback<ValueHolder<Long>> {
    @Override
    public final void onSingle(SessionContext sessionContext,
                               ValueHolder<Long> value) {
        // The long mask makes 0xFFFFFFFF come out as 4294967295 instead of -1.
        value.setValue(sessionContext.getHost().readUInt32() & 0xFFFFFFFFL);
    }

    @Override
    public final void onRepeated(SessionContext sessionContext,
                                 ValueHolder<Long> value, byte arg, int cnt) {
        if (arg == 1) {
            value.setValue(sessionContext.getHost().readUInt32() & 0xFFFFFFFFL);
        }
    }

    @Override
    public final void onEnd(SessionContext sessionContext,
                               ValueHolder<Long> rangeValueHolder, int cnt) {
    }
}

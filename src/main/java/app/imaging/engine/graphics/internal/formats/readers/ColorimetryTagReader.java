/*
 * Builds a Box only from the repeated form of the tag, because the single form throws
 * UnsupportedFormatException. Arg 4 sets the flags, arg 5 sets the four edges, and other arg
 * values read nothing. At the end the box is added to the session cache, not to the options.
 */
package app.imaging.engine.graphics.internal.formats.readers;

import app.convert.UnsupportedFormatException;
import app.session.SessionContext;
import app.parser.CmxCallback;
import app.model.Box;

public class ColorimetryTagReader implements CmxCallback<Box> {
    @Override
    public final void onSingle(SessionContext sessionContext, Box box) {
        throw new UnsupportedFormatException();
    }

    @Override
    public final void onRepeated(SessionContext sessionContext, Box box,
                                 byte arg, int cnt) {
        switch (arg) {
            case 4:
                // Masking turns a negative byte into 0..255, so 0xF0 gives flags 240 rather than
                // -16.
                box.setFlags(sessionContext.getHost().readByte() & 0xFF);
                break;
            case 5:
                // Each edge is an unsigned 32-bit value divided by 10000, so 25000 becomes 2.5,
                // and the left, top, right, bottom order must match the stream.
                box.setLeft((sessionContext.getHost().readUInt32() & 0xFFFFFFFFL) / 10000.0f);
                box.setTop((sessionContext.getHost().readUInt32() & 0xFFFFFFFFL) / 10000.0f);
                box.setRight((sessionContext.getHost().readUInt32() & 0xFFFFFFFFL) / 10000.0f);
                box.setBottom((sessionContext.getHost().readUInt32() & 0xFFFFFFFFL) / 10000.0f);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onEnd(SessionContext sessionContext, Box box, int cnt) {
        sessionContext.getCache().addBox(box);
    }
}

/*
 * Reads one flag byte from the host stream and processes a Sample record with the fill-type
 * handler when bit 0 is set, then with the graphics-state handler when bit 1 is set, in that
 * order.
 */
package app.graphics.fill;

import app.model.Sample;
import app.parser.AbstractCmxProcessor;
import app.session.SessionContext;

public abstract class FillBase extends AbstractCmxProcessor {

    /**
     * Handles the fill flags.
     */
    protected final void applyFillFlags(final SessionContext session) {
        final byte op = session.getHost().readByte(); // bit 0: fill type record, bit 1: graphics state record
        if ((op & 1) != 0) {
            processClass(Sample.class, session, new FillTypeHandler(), 0);
        }

        if ((op & 2) != 0) {
            this.processClass(Sample.class, session, new GraphicsStateHandler(), 0);
        }
    }
}

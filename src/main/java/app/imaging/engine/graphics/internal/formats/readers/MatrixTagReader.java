/*
 * Reads a Margins record and stores it in the session options when the tag ends. The single form
 * calls the inherited applyFillFlags and then reads all fields. In the repeated form, arg 1 only
 * calls applyFillFlags, arg 2 only reads the fields, and other arg values do nothing.
 */
package app.imaging.engine.graphics.internal.formats.readers;

import app.graphics.fill.FillBase;
import app.session.SessionContext;
import app.parser.CmxCallback;
import xfa.geometry.Margins;

public class MatrixTagReader extends FillBase
        implements CmxCallback<Margins> {
    /**
     * Stream order is five scaled values for left, top, right, bottom and depth, then an angle for
     * offset; reordering these lines misreads every field after the change.
     */
    private static void readMatrixFields(SessionContext sessionContext,
                                         Margins margins) {
        margins.setLeft(sessionContext.getHost().readScaledValue());
        margins.setTop(sessionContext.getHost().readScaledValue());
        margins.setRight(sessionContext.getHost().readScaledValue());
        margins.setBottom(sessionContext.getHost().readScaledValue());
        margins.setDepth(sessionContext.getHost().readScaledValue());
        margins.setOffset(sessionContext.getHost().readAngle());
    }

    @Override
    public final void onSingle(SessionContext sessionContext,
                               Margins margins) {
        this.applyFillFlags(sessionContext);
        readMatrixFields(sessionContext, margins);
    }

    @Override
    public final void onRepeated(SessionContext sessionContext,
                                 Margins margins, byte arg, int cnt) {
        switch (arg) {
            case 1:
                this.applyFillFlags(sessionContext);
                break;
            case 2:
                readMatrixFields(sessionContext, margins);
                break;
            default:
                break;
        }
    }

    /**
     * Fields never read by an arg 2 part keep whatever the Margins already held when it is stored.
     */
    @Override
    public final void onEnd(SessionContext sessionContext, Margins margins,
                            int cnt) {
        sessionContext.getOptions().storeMargins(margins);
    }
}

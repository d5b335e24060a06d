/*
 * Fills a CellGroup's cells through the inherited readDescriptors and stores the group in the
 * session options when the tag ends. The single form calls applyFillFlags and then reads
 * descriptors with argument 5. In the repeated form, arg 1 only calls applyFillFlags and arg 2
 * only reads descriptors with argument 9.
 */
package app.imaging.engine.graphics.internal.formats.readers;

import app.graphics.fill.FillBase;
import app.session.SessionContext;
import app.parser.CmxCallback;
import xfa.geometry.CellGroup;

public class CurveTagReader extends FillBase implements CmxCallback<CellGroup> {
    @Override
    public final void onSingle(SessionContext sessionContext,
                               CellGroup cellGroup) {
        this.applyFillFlags(sessionContext);
        // The argument is 5 in this single form and 9 in the repeated arg 2 path, so keep each
        // value with its own form.
        cellGroup.setCells(this.readDescriptors(sessionContext, 5));
    }

    @Override
    public final void onRepeated(SessionContext sessionContext,
                                 CellGroup cellGroup, byte arg, int cnt) {
        switch (arg) {
            case 1:
                this.applyFillFlags(sessionContext);
                break;
            case 2:
                cellGroup.setCells(this.readDescriptors(sessionContext, 9));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onEnd(SessionContext sessionContext, CellGroup cellGroup,
                            int cnt) {
        sessionContext.getOptions().storeCellGroup(cellGroup);
    }
}

/*
 * Fills a Record from the session's host reader and stores it in the session options when the tag
 * ends. The single form and the repeated form with arg 2 both read through readColorantFields, so
 * the field layout lives in one place. The single form calls the inherited applyFillFlags before
 * reading fields, while repeated arg 1 calls only applyFillFlags; other arg values read nothing.
 */
package app.imaging.engine.graphics.internal.formats.readers;

import app.graphics.fill.FillBase;
import app.session.SessionContext;
import app.parser.CmxCallback;
import xfa.geometry.Record;

public class ColorantTagReader extends FillBase
        implements CmxCallback<Record> {
    /**
     * Reads follow stream order: two rectangles, a transform, a 16-bit count, then a 16-bit index,
     * and moving any line shifts every field after it.
     */
    private static void readColorantFields(SessionContext sessionContext,
                                           Record colorant) {
        colorant.setAttributes(sessionContext.getHost().readRectangle());
        colorant.setContent(sessionContext.getHost().readRectangle());
        colorant.setOwner(sessionContext.getHost().readTransform());
        colorant.setCount(sessionContext.getHost().readUInt16());
        int cnt = sessionContext.getHost().readUInt16();
        // The & 0xFFFF keeps the index in 0..65535 before it selects a cached record, and the
        // eight fields below are copied from that record, so it must already be in the cache when
        // this tag is read.
        Record rec = sessionContext.getCache().getRecords().get(cnt & 0xFFFF);

        colorant.setType(rec.getType());
        colorant.setFlags(rec.getFlags());
        colorant.setOffset(rec.getOffset());
        colorant.setLength(rec.getLength());
        colorant.setStart(rec.getStart());
        colorant.setEnd(rec.getEnd());
        colorant.setIndices(rec.getIndices());
        colorant.setData(rec.getData());
    }

    @Override
    public final void onSingle(SessionContext sessionContext, Record colorant) {
        this.applyFillFlags(sessionContext);
        readColorantFields(sessionContext, colorant);
    }

    @Override
    public final void onRepeated(SessionContext sessionContext,
                                 Record colorant, byte arg, int cnt) {
        switch (arg) {
            case 1:
                this.applyFillFlags(sessionContext);
                break;
            case 2:
                readColorantFields(sessionContext, colorant);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onEnd(SessionContext sessionContext, Record colorant,
                            int cnt) {
        sessionContext.getOptions().storeRecord(colorant);
    }
}

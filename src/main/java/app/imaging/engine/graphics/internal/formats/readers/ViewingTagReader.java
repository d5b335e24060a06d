/*
 * Fills a StyleRecord and stores it in the session options when the tag ends. The single form
 * reads the viewing fields and then a transform for the image. In the repeated form, arg 1 reads
 * the fields, arg 2 reads the transform, arg 5 reads the visible flag, and other values do
 * nothing.
 */
package app.imaging.engine.graphics.internal.formats.readers;

import app.session.SessionContext;
import app.parser.AbstractCmxProcessor;
import app.parser.CmxCallback;
import model.StyleRecord;

public class ViewingTagReader extends AbstractCmxProcessor implements
        CmxCallback<StyleRecord> {
    /**
     * Stream order is mode and count as 16-bit values, offset and length as 32-bit values, then
     * the glyph name.
     */
    private static void readViewingFields(SessionContext ctx,
                                          StyleRecord styleRecord) {
        styleRecord.setMode(ctx.getHost().readUInt16());
        styleRecord.setCount(ctx.getHost().readUInt16());
        styleRecord.setOffset(ctx.getHost().readUInt32());
        styleRecord.setLength(ctx.getHost().readUInt32());
        styleRecord.setName(ctx.getHost().readGlyphName());
    }

    @Override
    public final void onSingle(SessionContext ctx, StyleRecord styleRecord) {
        readViewingFields(ctx, styleRecord);
        styleRecord.setImage(ctx.getHost().readTransform());
    }

    @Override
    public final void onRepeated(SessionContext ctx, StyleRecord styleRecord,
                                 byte arg, int cnt) {
        switch (arg) {
            case 1:
                readViewingFields(ctx, styleRecord);
                break;
            case 2:
                styleRecord.setImage(ctx.getHost().readTransform());
                break;
            case 5:
                // After masking, any byte from 1 to 255 sets visible and only 0 clears it.
                styleRecord.setVisible((ctx.getHost().readByte() & 0xFF) > 0);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onEnd(SessionContext ctx, StyleRecord styleRecord,
                            int cnt) {
        ctx.getOptions().storeStyleRecord(styleRecord);
    }
}

/*
 * Fills a page record from a CMX begin-page command and hands the record on when the command ends.
 * onSingle reads the page specification and then the matrix in one pass. onRepeated reads
 * whichever of the two its tag names, 1 for the specification and 2 for the matrix, and skips any
 * other tag. onEnd passes the finished page to the session options.
 */
package app.tags;

import app.session.SessionContext;
import app.parser.CmxCallback;
import model.Shape2;

/**
 * Reads a CMX begin-page command (type 9): the page number, its flags, its bounding box, the
 * offset of the end of the page, the group and instruction counts, and the page matrix.
 */
public class NodeTagReader implements CmxCallback<Shape2> {
    private static void readPageSpecification(SessionContext ctx, Shape2 page) {
        // The reads must follow the field order of the stream. Each mask keeps an unsigned reading
        // non-negative in its Java type.
        page.setIndex(ctx.getHost().readUInt16() & 0xFFFF);
        page.setKind((int) ctx.getHost().readUInt32());
        page.setBuffer(ctx.getHost().readRectangle());
        page.setTimestamp(ctx.getHost().readUInt32() & 0xFFFFFFFFL);
        // The group count is not kept.
        ctx.getHost().readUInt16();
        page.setSequence(ctx.getHost().readUInt32() & 0xFFFFFFFFL);
    }

    @Override
    public final void onSingle(SessionContext ctx, Shape2 page) {
        readPageSpecification(ctx, page);
        page.setPaint(ctx.getHost().readTransform());
    }

    @Override
    public final void onRepeated(SessionContext ctx, Shape2 page, byte arg, int cnt) {
        switch (arg) {
            case 1:
                readPageSpecification(ctx, page);
                break;
            case 2:
                page.setPaint(ctx.getHost().readTransform());
                break;
            default:
                break;
        }
    }

    @Override
    public final void onEnd(SessionContext ctx, Shape2 page, int cnt) {
        ctx.getOptions().addFillRecord(page);
    }
}

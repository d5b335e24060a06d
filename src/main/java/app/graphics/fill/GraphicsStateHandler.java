/*
 * Reads a 16-bit line-style index and copies the cached data it refers to into a Sample, which is
 * added to the session options when the record ends. The line style holds IDs into several cache
 * tables: cap and join spec, image transform, model value, int array and arrow-head pair. Each ID
 * is masked to an unsigned 16-bit index. The spacings table is consulted only for non-zero
 * arrow-head IDs.
 */
package app.graphics.fill;

import app.model.ModelValue;
import app.model.Sample;
import app.parser.CmxCallback;
import app.session.SessionContext;
import font.codec.MatrixUtil;
import model.ImageTransform;
import model.IntPair;
import model.LineStyle;
import model.SpecCapJoin;

public class GraphicsStateHandler implements CmxCallback<Sample> {

    private static void applyState(final Sample ctx, final SessionContext session, final int pos) {
        final LineStyle style = session.getCache().getLineStyles().get(pos);
        final SpecCapJoin spec = session.getCache().getSpecCapJoins().get(style.getLineStyleId() & 0xffff);
        final ImageTransform image = session.getCache().getImageTransforms().get(style.getPenId() & 0xffff);
        final ModelValue mode = session.getCache().getModelValues().get(style.getColorId() & 0xffff);
        final int[] array = session.getCache().getIntArrays().get(style.getDashArrayId() & 0xffff);
        final IntPair pair = session.getCache().getIntPairs().get(style.getArrowHeadsId() & 0xffff);

        ctx.setLevel(spec.getSpec());
        // Worked example: a capAndJoin of 0x23 gives start 3 and count 2.
        ctx.setStart(spec.getCapAndJoin() & 0xff & 0x0f); // lower 4 bits
        ctx.setCount((spec.getCapAndJoin() & 0xff & 0xf0) >> 4); // upper 4 bits
        ctx.setSampleValue(mode);

        final float[] buffer1 = {0f};
        final float[] buffer2 = {0f};

        MatrixUtil.computeScale(image.getMatrix(), buffer1, buffer2);

        // MatrixUtil writes two components into the one-element buffers, and the scale is their
        // mean. For example, 2 and 4 give 3, so a width of 10 becomes 30.
        final float scale = (buffer1[0] + buffer2[0]) / 2;
        ctx.setScale(image.getWidth() * scale);
        // The offset is the ratio of the two components. It falls back to 1 when the second is
        // zero, which avoids an infinite or NaN float. For example, 2 and 4 give 0.5 before the
        // aspect is applied.
        if (buffer2[0] != 0F) {
            ctx.setOffset(buffer1[0] / buffer2[0]);
        } else {
            ctx.setOffset(1f);
        }

        ctx.setOffset(ctx.getOffset() * image.getAspect());

        ctx.setRatio(image.getAngle());

        ctx.setIndices(array);
        // An arrow-head ID of 0 means no lookup, so lower or upper keeps whatever the Sample
        // already held.
        if ((pair.getFirst() & 0xffff) > 0) {
            ctx.setLower(session.getCache().getSpacings().get(pair.getFirst() & 0xffff));
        }
        if ((pair.getSecond() & 0xffff) > 0) {
            ctx.setUpper(session.getCache().getSpacings().get(pair.getSecond() & 0xffff));
        }
    }

    @Override
    public final void onSingle(final SessionContext session, final Sample ctx) {
        applyState(ctx, session, session.getHost().readUInt16() & 0xffff);
    }

    @Override
    public final void onRepeated(final SessionContext session, final Sample ctx, final byte cmxMarker, final int size) {

        switch (cmxMarker) {

            case 1:
                applyState(ctx, session, session.getHost().readUInt16() & 0xffff);
                break;
        }
    }

    @Override
    public final void onEnd(final SessionContext session, final Sample ctx, final int position) {
        // The Sample is added only here, after the single or repeated records have filled it.
        session.getOptions().addSample(ctx);
    }
}

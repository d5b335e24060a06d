/*
 * Writes PDF graphics-state operators to a content stream while mirroring the written values in a
 * GraphicsState, so each write method skips its operator when the requested value matches the
 * mirrored one. initState must run before any other method, since the state field starts null.
 * saveState and restoreState emit q and Q and push and pop copies of the mirror, keeping it in
 * step with the PDF state stack. Matrices written with cm are also accumulated into the mirrored
 * text matrix, which mergeBounds and swapTextState use to map coordinates.
 */
package pdf.writer;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import app.collections.ObjectStack;
import app.draw.style.Color2;
import app.draw.style.Transform;
import app.fonts.render.Formats;

final class ContentWriter2 {

    ContentWriter2(PdfContext owner) {
        this.owner = owner;
    }

    /**
     * Writes the state's resource name followed by gs, which applies the fill and stroke alpha it
     * carries.
     */
    private static void writeShadingRef(AlphaState state,
                                        PdfContentStream target) {
        target.writeOperandPair("/{0} gs", state.getResourceName());
    }

    /**
     * Every cm passes through here so the mirrored text matrix keeps in step with the matrices
     * emitted to the stream.
     */
    private void appendMatrix(Transform matrix,
                              PdfContentStream writer) {
        writer.writeShowText(matrix, "cm");
        state.getTextMatrix().append(matrix, 0);
    }

    /**
     * Maps the minimum and maximum corners through the mirrored matrix and rebuilds an
     * axis-aligned rectangle from the smaller coordinates and the absolute differences. For
     * example, with a matrix that flips y, corners (0,0) and (10,5) map to (0,0) and (10,-5),
     * giving x 0, y -5, width 10, height 5. Only these two opposite corners are used.
     */
    final FloatRect mergeBounds(FloatRect rect) {
        final FloatPoint[] points = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class),
                2));
        points[0] = new FloatPoint(rect.getMinX(), rect.getMinY());
        points[1] = new FloatPoint(rect.getMaxX(), rect.getMaxY());
        state.getTextMatrix().transformPoints(points);
        return new FloatRect(MathOps.minFloat(points[0].getX(), points[1].getX()),
                MathOps.minFloat(points[0].getY(), points[1].getY()),
                MathOps.absFloat(points[0].getX() - points[1].getX()),
                MathOps.absFloat(points[0].getY() - points[1].getY()));
    }

    /**
     * Transforms one point through the mirrored matrix by placing it in a one-element array, the
     * form transformPoints takes, and returns that element.
     */
    final FloatPoint swapTextState(FloatPoint point) {
        final FloatPoint[] points = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class),
                1));
        point.copyTo(points[0]);
        state.getTextMatrix().transformPoints(points);
        return points[0];
    }

    /**
     * After this, each write method emits its operator whenever the value differs from the new
     * state's defaults.
     */
    final void initState() {
        state = new GraphicsState();
    }

    /**
     * The mirror is updated before writing, so a repeated call with the same leading writes
     * nothing.
     */
    final void writeLeading(float value, PdfContentStream target) {
        if (value == state.getLeading()) {
            return;
        }
        state.setLeading(value);
        target.writeOperandPair("{0} TL", ContentWriter.formatFloat(value));
    }

    final void writeRenderMode(int mode, PdfContentStream writer) {
        if (mode == state.getRenderMode()) {
            return;
        }
        state.setRenderMode(mode);
        writer.writeOperandPair("{0} Tr", Formats.intToString(mode));
    }

    /**
     * Stroke colour spaces are mirrored in the TextClip slot and fill colour spaces in the Path
     * slot; writeColor uses the same slots, so the skip test stays accurate across both methods.
     * The space is emitted with CS for strokes and cs for fills.
     */
    final void writeColorSpace(PdfColorSpace space, boolean isStroke,
                               PdfContentStream writer) {
        final GraphicsState local = state;
        if (isStroke) {
            if (space == local.getTextClip()) {
                return;
            }
            state.setTextClip(space);
        }
        else {
            if (space == local.getPath()) {
                return;
            }
            state.setPath(space);
        }
        writer.writeOperandTriple("/{0} {1}", space.getName(),
                isStroke ? "CS" : "cs");
    }

    /**
     * Font and size are compared together, with the size mirrored in the CharSpacing slot, so a
     * change to either re-emits Tf with both.
     */
    final void writeFont(PdfFont font, float size, PdfContentStream target) {
        if (font == state.getFont() &&
                size == state.getCharSpacing()) {
            return;
        }
        state.setFont(font);
        state.setCharSpacing(size);
        target.writeOperandTriple("/{0} {1} Tf",
                font.getResourceName(),
                ContentWriter.formatFloat(size));
    }

    /**
     * Writes q and pushes state.copy(); each call must be matched by restoreState, which pops it
     * back.
     */
    final void saveState(PdfContentStream target) {
        target.writeNameOnly("q");
        stateStack.push(state.copy());
    }

    final void writeMatrix(Transform source,
                           PdfContentStream target) {
        final int repeat;
        if (null != source)
            repeat = ContentWriter.rangeCode(source.getScaleX(),
                    source.getScaleY());
        else
            repeat = 0;
        // When rangeCode returns more than 1, that many equal uniform cm steps are written whose
        // product is a scale of repeat. For example, a repeat of 2 gives two steps of about 1.414.
        // After the steps, the source with every entry divided by repeat is appended, so the
        // product equals the source.
        if (repeat > 1) {
            // Large scale factors are written as several smaller scaling steps.
            Transform piece = new Transform();
            // The repeat-th root of repeat, so applying it repeat times multiplies back to a scale
            // of exactly repeat.
            final float step = (float) Math.pow(repeat, 1.0 / repeat);
            piece.scale(step, step);
            for (int i = 0; i < repeat; i++)
                appendMatrix(piece, target);
            piece = new Transform(source.getA() / repeat,
                    source.getB() / repeat,
                    source.getC() / repeat,
                    source.getD() / repeat,
                    source.getE() / repeat,
                    source.getF() / repeat);
            appendMatrix(piece, target);
        }
        else {
            // With repeat 0 or 1, which includes a null source, the matrix is written as a single
            // cm.
            appendMatrix(source, target);
        }
    }

    /**
     * The skip test needs both the device RGB colour space and an equal colour already mirrored;
     * strokes are mirrored through the FillColor slot and fills through the StrokeColor slot.
     */
    final void writeColor(Color2 col, boolean isStroke,
                          PdfContentStream writer) {
        final GraphicsState local = state;
        if (isStroke) {
            if (local.getTextClip() == PdfColorSpace.deviceRgb() &&
                    Color2.isSameColor(col, state.getFillColor())) {
                return;
            }
            state.setTextClip(PdfColorSpace.deviceRgb());
            state.setFillColor(col);
        }
        else {
            if (local.getPath() == PdfColorSpace.deviceRgb() &&
                    Color2.isSameColor(col, state.getStrokeColor())) {
                return;
            }
            state.setPath(PdfColorSpace.deviceRgb());
            state.setStrokeColor(col);
        }

        // The colour's alpha is applied through a graphics state resource.
        if (col.getAlpha() < 255)
        {
            final AlphaState alpha = owner.getFontCache().createAlphaState();
            // Alpha is scaled to 0..1, so 128 gives about 0.502; fill opacity is kept in the
            // VerticalScale slot and stroke opacity in HorizontalScale.
            final float opacity = col.getAlpha() / 255.0f;
            if (!isStroke)
                state.setVerticalScale(opacity);
            else
                state.setHorizontalScale(opacity);
            // Both alphas go on the new resource, so changing one side leaves the other side's
            // current opacity in effect.
            alpha.setFillAlpha(state.getVerticalScale());
            alpha.setStrokeAlpha(state.getHorizontalScale());
            writeShadingRef(alpha, writer);
        }
        else {
            // An opaque colour after a translucent one resets its side to 1 and writes a new gs,
            // otherwise the earlier opacity would still apply; nothing is written when both sides
            // are already 1.
            final boolean isTransparent = state.getHorizontalScale() < 1.0f ||
                    state.getVerticalScale() < 1.0f;
            if (isTransparent) {
                final AlphaState alpha = owner.getFontCache()
                        .createAlphaState();
                if (!isStroke)
                    state.setVerticalScale(1.0f);
                else
                    state.setHorizontalScale(1.0f);
                alpha.setFillAlpha(state.getVerticalScale());
                alpha.setStrokeAlpha(state.getHorizontalScale());
                writeShadingRef(alpha, writer);
            }
        }
        writer.writeOperandTriple("{0} {1}",
                ContentWriter.formatRgb(col),
                isStroke ? "RG" : "rg");
    }

    /**
     * Tc values are mirrored in the WordSpacing slot.
     */
    final void writeCharSpacing(float value, PdfContentStream writer) {
        if (value == state.getWordSpacing()) {
            return;
        }
        state.setWordSpacing(value);
        writer.writeOperandPair("{0} Tc", ContentWriter.formatFloat(value));
    }

    /**
     * Line cap J is mirrored in the SegmentCount slot.
     */
    final void writeLineCap(int value, PdfContentStream target) {
        if (value == state.getSegmentCount()) {
            return;
        }
        state.setSegmentCount(value);
        target.writeOperandPair("{0} J", Formats.intToString(value));
    }

    /**
     * Replaces the mirror with the copy pushed at the matching q, so values set inside the pair
     * are forgotten and re-emitted when next requested.
     */
    final void restoreState(PdfContentStream target) {
        target.writeNameOnly("Q");
        state = (GraphicsState) stateStack.pop();
    }

    /**
     * Line width w is mirrored in the FontSize slot.
     */
    final void writeLineWidth(float value, PdfContentStream writer) {
        if (value == state.getFontSize()) {
            return;
        }
        state.setFontSize(value);
        writer.writeOperandPair("{0} w", ContentWriter.formatFloat(value));
    }

    /**
     * Line join j is mirrored in the SaveDepth slot.
     */
    final void writeLineJoin(int value, PdfContentStream writer) {
        if (value == state.getSaveDepth()) {
            return;
        }
        state.setSaveDepth(value);
        writer.writeOperandPair("{0} j", Formats.intToString(value));
    }

    final GraphicsState getState() {
        return state;
    }

    final void writeMiterLimit(float value, PdfContentStream writer) {
        if (value == state.getMiterLimit()) {
            return;
        }
        state.setMiterLimit(value);
        writer.writeOperandPair("{0} M", ContentWriter.formatFloat(value));
    }

    /**
     * Null until initState runs; replaced by restoreState with the popped copy.
     */
    private GraphicsState state;

    private final ObjectStack stateStack = new ObjectStack();

    private final PdfContext owner;
}

/*
 * Writes stroke styles, brush colours and placed form objects into one content stream. Operators
 * that have a mirrored value go through the owner's ContentWriter2 so repeats are skipped, while
 * dash arrays, pattern names and Do are written straight to the stream. Pattern and form objects
 * are registered in the ResourceDictionary and referenced by their resource names.
 */
package pdf.writer;

import app.convert.InvalidStateException;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.scene.CacheHandle;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.DashedStroke;
import app.draw.style.Transform;
import app.util.BinaryUtils;
import lib.docs.engine.core.export.pdf.images.ImageDecodeOptions;
import image.codec.RectInsets;

final class StrokeWriter {

    /**
     * Dash patterns in units of line width, before the cap adjustment in writeStrokeStyle; they
     * are cloned before being changed.
     */
    private static final float[] noDash = new float[0];

    private static final float[] dash31 = {3, 1};

    private static final float[] dash11 = {1, 1};

    private static final float[] dash3111 = {3, 1, 1, 1};

    private static final float[] dash311111 = {3, 1, 1, 1, 1, 1};

    /**
     * Writes stroke colour, width, cap, join, optional miter limit and optional dash. Cap: mode 1
     * gives 2, mode 2 gives 1, otherwise align 1 gives 2, align 2 gives 1 and anything else 0.
     * Join: segment 1 gives 2, segment 2 gives 1, otherwise 0.
     */
    final void writeStrokeStyle(DashedStroke kind) {
        writeColorValue(kind.getBrush(), true, null);
        owner.getTextWriter().writeLineWidth(kind.getWidth(), writer);
        final int cap;
        switch (kind.getMode()) {
            case 1: {
                cap = 2;
                break;
            }
            case 2: {
                cap = 1;
                break;
            }
            default: {
                final int align = kind.getAlign();
                cap = align != 1 ?
                        align != 2 ? 0 : 1 : 2;
                break;
            }
        }
        owner.getTextWriter().writeLineCap(cap, writer);
        final int join;
        switch (kind.getSegment()) {
            case 1: {
                join = 2;
                break;
            }
            case 2: {
                join = 1;
                break;
            }
            default: {
                join = 0;
                break;
            }
        }
        owner.getTextWriter().writeLineJoin(join, writer);
        if (kind.getSegment() == 3) {
            owner.getTextWriter()
                    .writeMiterLimit(kind.getMiterLimit(), writer);
        }
        if (kind.getDashStyle() != 0) {
            final boolean invert;
            // When the cap is 0, a join value of 2 switches a dashed line's cap to 1 and turns on
            // expand; only the uncapped case keeps dash lengths unadjusted.
            if (cap == 0) {
                invert = kind.getJoin() == 2 ? true : false;
                owner.getTextWriter().writeLineCap(invert ? 1 : 0, writer);
            }
            else {
                invert = false;
            }
            final boolean expand = cap == 0 && !invert ? false : true;
            final float[] items;
            switch (kind.getDashStyle()) {
                case 0: {
                    items = noDash;
                    break;
                }
                case 1: {
                    items = dash31;
                    break;
                }
                case 2: {
                    items = dash11;
                    break;
                }
                case 3: {
                    items = dash3111;
                    break;
                }
                case 4: {
                    items = dash311111;
                    break;
                }
                case 5: {
                    items = kind.getDashes();
                    break;
                }
                default: {
                    throw new InvalidStateException("Unknown dash style.");
                }
            }
            // Cloned so the shared static patterns and the stroke's own array stay unchanged.
            final float[] pixels = items.clone();
            // Widths below 1 scale the pattern as if they were 1.
            final float width = MathOps.maxFloat(kind.getWidth(), 1.0F);
            // With capped lines, entries alternate between being lengthened and
            // shortened by one unit before scaling by the line width.
            int scan = 0;
            // For example, pattern {3, 1} at width 2 gives {4, 4} when expanded and {6, 2}
            // otherwise.
            for (int i = pixels.length; scan < i; scan++) {
                if (BinaryUtils.isOdd(scan)) {
                    float temp = pixels[scan];
                    if (expand) {
                        temp++;
                    }
                    pixels[scan] = temp * width;
                }
                else {
                    float temp = pixels[scan];
                    if (expand) {
                        temp--;
                    }
                    pixels[scan] = temp * width;
                }
            }
            // The offset is written unscaled after the array, followed by the d operator.
            final float offset = kind.getOffset();
            writer.writeFloats(pixels);
            writer.writeText(" ");
            writer.writeText(ContentWriter.formatFloat(offset));
            writer.writeText(" d ");
        }
    }

    /**
     * Non-zero kinds are written as patterns: the pattern colour space is selected, then the
     * resource is named with SCN or scn. Kind 0 is cast to ColorBrush.
     */
    final void writeColorValue(Brush value, boolean isStroke,
                               Transform inversion) {
        if (value.getKind() != 0) {
            final PdfObjectBase pattern = resources.getPatternResource(value,
                    inversion);
            owner.getTextWriter()
                    .writeColorSpace(PdfColorSpace.pattern(), isStroke, writer);
            writer.writeOperandTriple("/{0} {1}", pattern.getResourceName(),
                    isStroke ? "SCN" : "scn");
        }
        else {
            final ColorBrush color = (ColorBrush) value;
            final Color2 original = color.getColor();
            // When the owner reports compression, a translucent colour is blended with opaque
            // white before writing.
            final Color2 adjusted = owner.isCompressed() &&
                    color.getColor()
                            .getAlpha() < 255 ? Color2
                    .blend(original, new Color2(255, 255, 255, 255)) :
                    original;
            owner.getTextWriter().writeColor(adjusted, isStroke,
                    writer);
        }
    }

    /**
     * Draws form data inside a q/Q pair with a cm mapping the unit square onto the frame, then
     * paints it with Do. The CacheHandle parameter shadows the owner field, so this.owner supplies
     * the writer and the parameter goes to addForm.
     */
    final void drawForm(byte[] formData, RectInsets insets, FloatRect frame,
                        ImageDecodeOptions options, boolean isVector,
                        CacheHandle owner) {
        final ContentWriter2 textWriter = this.owner.getTextWriter();
        textWriter.saveState(writer);
        // For vector forms y is flipped: frame (10, 20, 100, 50) gives matrix 100 0 0 -50 10 70,
        // mapping unit y 0 to 70 and y 1 to 20.
        textWriter.writeMatrix(
                isVector ? new Transform(frame
                        .getWidth(), 0, 0, -frame.getHeight(), frame
                        .getX(), frame.getHeight() + frame
                        .getY()) : new Transform(frame.getWidth(), 0, 0, frame
                        .getHeight(), frame
                        .getX(), frame
                        .getY()), writer);
        final PdfObjectBase form = resources.addForm(formData,
                insets,
                options,
                owner);
        writer.writeOperandPair("/{0} Do", form.getResourceName());
        textWriter.restoreState(writer);
    }

    StrokeWriter(PdfContext owner, ResourceDictionary resources,
                 PdfContentStream writer) {
        this.owner = owner;
        this.resources = resources;
        this.writer = writer;
    }

    private final PdfContext owner;

    private final ResourceDictionary resources;

    private final PdfContentStream writer;
}

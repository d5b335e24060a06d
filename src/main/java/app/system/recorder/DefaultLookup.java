/*
 * Answers the recorder's lookups by handing each attribute to a converter: fonts go to
 * FontConverter, every StrokeStyle to PenConverter's hatch pen, and ScalableElement bounds to
 * BrushConverter. The class has no fields, so results depend only on the arguments and the
 * converters. toIndex maps the fill rule, while getWidth and getHeight return the stock keys, not
 * a measure.
 */
package app.system.recorder;

import a.a.a.x5.b.a.drawing.BrushConverter;
import a.a.a.x5.b.a.drawing.FontConverter;
import a.a.a.x5.b.a.drawing.PenConverter;
import app.imaging.FontDescriptor;
import app.imaging.ScalableElement;
import app.imaging.StrokeStyle;
import app.render.recorder.Lookup;
import document.render.CopyableState;

/**
 * The EMF writer's mapping from drawing attributes to the GDI objects it records (MS-EMF 2.2): a
 * pen may be geometric, with a hatch brush (ExtLogPen), a brush a solid, hatch or texture fill, a
 * font a LogFont. Its null keys are the stock objects NULL_PEN and NULL_BRUSH, selected when a
 * figure is drawn without an outline or a fill.
 */
public final class DefaultLookup implements Lookup {
    /** The stock object NULL_PEN (0x80000008). */
    static final int NULL_PEN = 0x80000008;

    /** The stock object NULL_BRUSH (0x80000005). */
    static final int NULL_BRUSH = 0x80000005;

    @Override
    public CopyableState lookupFont(FontDescriptor attrs) {
        return FontConverter.convertFont(attrs);
    }

    /** The polygon fill mode of a figure group's fill rule: 0 alternate gives 1, 1 winding gives 2. */
    @Override
    public int toIndex(int v) {
        // Every value other than 1, including out-of-range ones, falls through to 1.
        return v == 1 ? 2 : 1;
    }

    @Override
    public CopyableState lookupShape(StrokeStyle colorAttrs) {
        // Every pen goes through createHatchPen; no other pen kind is chosen here.
        return PenConverter.createHatchPen(colorAttrs);
    }

    @Override
    public CopyableState lookupPath(ScalableElement bounds) {
        return BrushConverter.convertBrush(bounds);
    }

    /** The key selected for a figure without an outline: NULL_PEN. */
    @Override
    public int getWidth() {
        return NULL_PEN;
    }

    /** The key selected for a figure without a fill: NULL_BRUSH. */
    @Override
    public int getHeight() {
        return NULL_BRUSH;
    }
}

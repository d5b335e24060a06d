/*
 * Supplies the WMF recorder with its attribute conversions. Fonts, pens and brushes pass through
 * the drawing converters, a fill rule maps to a fill mode, and the two null keys come from
 * PageStream's constants so that its setFlag can recognise them.
 */
package pdf.toolkit.core.engine.common.lang.streams;

import a.a.a.x5.b.a.drawing.BrushConverter;
import a.a.a.x5.b.a.drawing.FontConverter;
import a.a.a.x5.b.a.drawing.PenConverter;
import app.imaging.FontDescriptor;
import app.imaging.ScalableElement;
import app.imaging.StrokeStyle;
import app.render.recorder.Lookup;
import document.render.CopyableState;

/**
 * The WMF writer's mapping from drawing attributes to the GDI objects it records (MS-WMF 2.2.1): a
 * pen is a cosmetic LogPen with a solid colour (WMF has no extended pens), a brush a solid, hatch
 * or pattern LogBrush, a font a LogFont. Its null keys stand for a pen and a brush of the null
 * style, which PageStream creates when they are first selected.
 */
public final class PageState implements Lookup {
    @Override
    public CopyableState lookupFont(FontDescriptor attrs) {
        return FontConverter.convertFont(attrs);
    }

    /** The polygon fill mode of a figure group's fill rule: 0 alternate gives 1, 1 winding gives 2. */
    @Override
    public int toIndex(int v) {
        // Any value other than 1 gives 1, so an unknown rule is treated as alternate.
        return v == 1 ? 2 : 1;
    }

    @Override
    public CopyableState lookupShape(StrokeStyle colorAttrs) {
        // Every stroke goes through createSolidPen, so one converter serves all stroke styles.
        return PenConverter.createSolidPen(colorAttrs);
    }

    @Override
    public CopyableState lookupPath(ScalableElement bounds) {
        return BrushConverter.convertBrush(bounds);
    }

    /** The key selected for a figure without an outline: the null pen. */
    @Override
    public int getWidth() {
        return PageStream.NULL_PEN;
    }

    /** The key selected for a figure without a fill: the null brush. */
    @Override
    public int getHeight() {
        return PageStream.NULL_BRUSH;
    }
}

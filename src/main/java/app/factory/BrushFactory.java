/*
 * Turns a brush slot into paint in one pass, choosing among no slot, a usable linear gradient or a
 * solid color. Colors arrive as ARGB ints and go through ColorValue.fromArgbInt; optional parts of
 * the gradient are applied only when the handle has them, so absent ones leave the gradient's own
 * defaults.
 */
package app.factory;

import app.handles.BrushHandle;
import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.SolidBrush;
import a.a.a.x5.b.a.paint2.LinearGradient;
import a.a.a.x5.b.a.paint2.PathBuffer;

/**
 * Builds the paint an EMF+ Brush object describes.
 */
public final class BrushFactory {
    private BrushFactory() {
    }

    /**
     * A linear gradient (type 4) with a non-empty rectangle becomes a LinearGradient with its
     * wrap mode, gamma correction, preset colors and transform. Every other type paints with the
     * brush's main color: the library has no hatch, texture-from-record or path-gradient paint
     * for metafile brushes, so those fall back to their fore, or center, color. An empty slot
     * (null) paints opaque black.
     */
    public static AbstractPaint createBrush(BrushHandle handle) {
        // PenFactory passes null here for its empty slot, so an empty pen and an empty brush both
        // come out opaque black.
        if (handle == null) {
            return new SolidBrush(ColorValue.fromArgbInt(0xFF000000));
        }

        FloatRect rect = handle.getRect();
        // Type 4 alone is not enough: a null rectangle, or one of zero width or height, falls
        // through to the solid brush at the end.
        if (handle.getType() == 4 && rect != null && rect.getWidth() != 0 && rect.getHeight() != 0) {
            // The gradient runs across rect from the brush's main color to its end color.
            LinearGradient gradient = new LinearGradient(rect,
                    ColorValue.fromArgbInt(handle.getColor()),
                    ColorValue.fromArgbInt(handle.getEndColor()), 0f, false);
            int wrapMode = handle.getWrapMode();
            // WrapMode 4 (clamp) is refused by setCycleMethod; the gradient keeps its default then.
            if (wrapMode >= 0 && wrapMode < 4) {
                gradient.setCycleMethod(wrapMode);
            }
            gradient.setInterpolateLinear(handle.isGammaCorrected());
            float[] positions = handle.getBlendPositions();
            int[] colors = handle.getBlendColors();
            // Preset colors are used only when both arrays exist, have equal length and hold at
            // least two stops; otherwise the two-color gradient stands. For example, positions {0,
            // 0.5, 1} with three colors give a three-stop blend, while one stop or mismatched
            // lengths are ignored.
            if (positions != null && colors != null && positions.length == colors.length
                    && positions.length > 1) {
                PathBuffer blend = new PathBuffer(positions.length);
                ColorValue[] items = new ColorValue[colors.length];
                // Colors keep their order, so items[i] pairs with positions[i].
                for (int i = 0; i < colors.length; i++) {
                    items[i] = ColorValue.fromArgbInt(colors[i]);
                }
                blend.setItems(items);
                blend.setValues(positions);
                gradient.setColorBlend(blend);
            }
            // Only a transform the handle has is applied; otherwise the gradient keeps its
            // default.
            if (handle.getTransform() != null) {
                gradient.setTransform(handle.getTransform());
            }
            return gradient;
        }

        // Reached by every non-gradient type and by a gradient whose rectangle is missing or
        // empty.
        return new SolidBrush(ColorValue.fromArgbInt(handle.getColor()));
    }
}

/*
 * Builds a java.awt LinearGradientPaint once, in the constructor, and hands every painting call to
 * it. The constructor fixes up its input so the platform paint accepts it: it pairs up stops and
 * colours, forces at least two stops, clamps positions and makes them strictly rising, separates
 * coincident end points, and replaces null colours, a null cycle and a null transform with
 * defaults. scaleStart and scaleEnd are only stored and returned; painting does not read them.
 */
package app.imaging.core.engine.graphics.drawing.gradient;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A multi-stop linear gradient from (x1, y1) to (x2, y2) in the space of the given transform,
 * painted through the platform's LinearGradientPaint. Positions must lie in 0..1; equal or
 * falling positions are moved just past the previous one, as that paint requires them to rise.
 * interpolateLinear blends the colours in linear RGB instead of sRGB. scaleStart and scaleEnd are
 * kept as given; the brush passes 1, which leaves the gradient as it is.
 */
public class GradientPaintContext implements Paint {
    private final LinearGradientPaint paint;
    private final float scaleStart;
    private final float scaleEnd;

    public GradientPaintContext(float x1, float y1, float x2, float y2, float[] positions, Color[] colors,
                                CycleMethod cycle, float scaleStart, float scaleEnd, boolean interpolateLinear,
                                AffineTransform transform) {
        this.scaleStart = scaleStart;
        this.scaleEnd = scaleEnd;
        // Extra positions or colours beyond the shorter array are ignored.
        int count = Math.min(positions.length, colors.length);
        float[] stops;
        Color[] stopColors;
        // The platform paint needs at least two stops, so zero or one gives a solid fill of that
        // one colour, or of black.
        if (count < 2) {
            Color only = count == 1 && colors[0] != null ? colors[0] : Color.BLACK;
            stops = new float[] {0.0f, 1.0f};
            stopColors = new Color[] {only, only};
        } else {
            stops = new float[count];
            stopColors = new Color[count];
            float previous = -1.0f;
            for (int i = 0; i < count; i++) {
                // previous starts at −1, so the first stop always keeps its clamped position.
                float p = Math.max(0.0f, Math.min(1.0f, positions[i]));
                if (p <= previous) {
                    // Equal positions {0, 0.5, 0.5} become {0, 0.5, the next float above 0.5}.
                    p = Math.nextUp(previous);
                }
                stops[i] = p;
                previous = p;
                stopColors[i] = colors[i] != null ? colors[i] : Color.BLACK;
            }
            // For example, {1, 1} becomes {1, just above 1}, which is out of range, so the stops
            // are reset to {0, 1}.
            if (stops[count - 1] > 1.0f) {
                // Too many stops crowded at the end: spread them evenly instead.
                for (int i = 0; i < count; i++) {
                    stops[i] = (float) i / (count - 1);
                }
            }
        }
        // The platform paint rejects a start and end at the same point, so the end is moved one
        // unit along x.
        if (x1 == x2 && y1 == y2) {
            x2 = x1 + 1.0f;
        }
        MultipleGradientPaint.CycleMethod method;
        // A null cycle paints as REPEAT.
        switch (cycle == null ? CycleMethod.REPEAT : cycle) {
            case NO_CYCLE:
                method = MultipleGradientPaint.CycleMethod.NO_CYCLE;
                break;
            case REFLECT:
                method = MultipleGradientPaint.CycleMethod.REFLECT;
                break;
            default:
                method = MultipleGradientPaint.CycleMethod.REPEAT;
                break;
        }
        this.paint = new LinearGradientPaint(new Point2D.Float(x1, y1), new Point2D.Float(x2, y2), stops, stopColors,
            method,
            interpolateLinear ? MultipleGradientPaint.ColorSpaceType.LINEAR_RGB : MultipleGradientPaint.ColorSpaceType.SRGB,
            transform == null ? new AffineTransform() : transform);
    }

    public float getScaleStart() {
        return this.scaleStart;
    }

    public float getScaleEnd() {
        return this.scaleEnd;
    }

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                      AffineTransform xform, RenderingHints hints) {
        return this.paint.createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    @Override
    public int getTransparency() {
        return this.paint.getTransparency();
    }
}

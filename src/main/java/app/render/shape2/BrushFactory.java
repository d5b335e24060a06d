/*
 * Turns an EMF+ brush object into a drawing brush, with the object's type deciding how its inner
 * value is read. Solid colours and hatches map directly. Linear gradients carry their rectangle,
 * colours, wrap mode and optional transform. Other types fall back to a solid brush of the colour
 * that colorOf picks.
 */
package app.render.shape2;

import a.a.a.x5.model.Literal;
import a.a.a.x5.model.Record;
import a.a.a.x5.model.Scene;
import a.a.a.x5.model.Script;
import a.a.a.x5.model.Wrapper;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.FillSymbolizer;
import app.draw.style.GradientBrush2;
import app.draw.style.Transform;
import app.engine.drawing.ConvertUtil;
import app.imaging.Transform2D;

/**
 * Builds the drawing brush an EMF+ Brush object (WrapperPartCodec) describes. The object's kind is
 * 0 a solid color (Literal), 1 a hatch (Record: depth = hatch style, height = fore color, width =
 * back color), 2 a texture (Group2), 3 a path gradient (Script: operand = wrap mode, table = the
 * surrounding colors), 4 a linear gradient (Scene: width = brush data flags, flags = wrap mode,
 * canvas = the rectangle, depth = start color, height = end color, layer = optional data).
 */
public final class BrushFactory {
    private BrushFactory() {
    }

    public static Brush createBrush(Wrapper brush) {
        // A null object, or one without inner data, paints opaque black.
        if (brush == null || brush.getInner() == null) {
            return new ColorBrush(Color2.black);
        }

        switch (brush.getType()) {
            case 0:
                // The literal's value is taken as ARGB.
                return new ColorBrush(new Color2(((Literal) brush.getInner()).getValue()));
            case 1: {
                Record hatch = (Record) brush.getInner();
                // GradientBrush2 is the hatch brush: style, fore color, back color.
                return new GradientBrush2(hatch.getDepth(), new Color2(hatch.getHeight()), new Color2(hatch.getWidth()));
            }
            case 4: {
                Scene linear = (Scene) brush.getInner();
                FillSymbolizer result = new FillSymbolizer(ConvertUtil.toFloatRect(linear.getCanvas()),
                        new Color2(linear.getDepth()), new Color2(linear.getHeight()));
                // The wrap mode is the Scene's flags value, passed on unchanged.
                result.setWrapMode(linear.getFlags());
                // Brush data flag 0x02: the optional data starts with a transform.
                if ((linear.getWidth() & 2) != 0 && linear.getLayer() != null && linear.getLayer().getImage() != null) {
                    result.setTransform(toTransform(linear.getLayer().getImage()));
                }
                return result;
            }
            default:
                // A texture (2) or path gradient (3) object has no converter to a drawing brush
                // here; it paints with its main color, as app.factory.BrushFactory does.
                return new ColorBrush(new Color2(colorOf(brush)));
        }
    }

    /**
     * The ARGB of the object's main color: the solid color, the hatch's fore color, the linear
     * gradient's start color, the path gradient's first surrounding color; opaque black otherwise.
     */
    public static int colorOf(Wrapper brush) {
        if (brush == null || brush.getInner() == null) {
            // Uses the same fallback as createBrush: opaque black for a missing object.
            return 0xFF000000;
        }
        switch (brush.getType()) {
            case 0:
                return ((Literal) brush.getInner()).getValue();
            case 1:
                return ((Record) brush.getInner()).getHeight();
            case 3: {
                int[] colors = ((Script) brush.getInner()).getTable();
                // A path gradient with no surrounding colours falls back to opaque black.
                return colors != null && colors.length > 0 ? colors[0] : 0xFF000000;
            }
            case 4:
                return ((Scene) brush.getInner()).getDepth();
            default:
                return 0xFF000000;
        }
    }

    /**
     * Copies the six values in the column order of a 2x3 affine matrix: the first column (scaleX,
     * shearY), then the second (shearX, scaleY), then the translation.
     */
    private static Transform toTransform(Transform2D m) {
        return new Transform(m.getScaleX(), m.getShearY(), m.getShearX(), m.getScaleY(), m.getTranslateX(), m.getTranslateY());
    }
}

/*
 * Turns a Frame into a NodeFactory by switching on the frame's index, producing a fixed color, a
 * shape, a mask, a base or a filter renderer. When a case lacks what it needs, it falls back to a
 * TransformFactory holding a fixed palette color. Model values inside the frame go through the
 * shared source converter. The stored resolution and color cache are passed to the renderers that
 * take them.
 */
package color.convert;

import app.engine.drawing.ColorTransformCache;
import app.draw.style.Color2;
import graphics.effects.BaseRenderer;
import graphics.effects.FilterRenderer;
import graphics.effects.FixedNodeFactory;
import graphics.effects.MaskRenderer;
import graphics.effects.NodeFactory;
import graphics.effects.ShapeFactory;
import graphics.effects.TransformFactory;
import app.imaging.DoublePoint;
import app.imaging.Point2D2;
import app.imaging.Transform2D;
import app.model.Frame;
import app.model.ModelValue;
import app.model.Style;

public class ColorModelConverter implements ColorConverter<Frame, NodeFactory> {

    private final ColorConverter<ModelValue, Color2> sourceConverter;
    /** The output resolution (dpi), handed to the pattern renderers. */
    private final DoublePoint resourceFactory;
    private final ColorTransformCache colorCache;

    public ColorModelConverter(ColorConverter<ModelValue, Color2> sourceConverter,
                               Point2D2 resourceFactory, ColorTransformCache colorCache) {
        this.sourceConverter = sourceConverter;
        // The point is copied into a new DoublePoint; a null argument leaves the field null, and
        // that null is passed on to the renderers unchanged.
        this.resourceFactory = resourceFactory == null ? null : new DoublePoint(resourceFactory.getX(), resourceFactory.getY());
        this.colorCache = colorCache;
    }

    @Override
    public final NodeFactory convert(Frame colorValue) {
        switch (colorValue.getIndex()) {
            case 2:
                return new FixedNodeFactory(
                        sourceConverter.convert(colorValue.getFirst()));
            case 3:
                // ShapeFactory receives the converter itself rather than one converted color.
                return new ShapeFactory(colorValue.getShape(), sourceConverter);
            case 5:
                Style style = colorValue.getStyle();
                Transform2D info = colorValue.getInfo();
                ModelValue first = colorValue.getFirst();
                ModelValue second = colorValue.getSecond();
                // A mask needs a font on the style and both model values. If any of them is
                // missing, a fixed palette color is used and neither value is converted.
                if (style.getFont() == null || first == null || second == null) {
                    return new TransformFactory(Color2.paletteColor139);
                } else {
                    return new MaskRenderer(style, info, sourceConverter.convert(first),
                            sourceConverter.convert(second), resourceFactory);
                }
            case 6:
                Style style_ = colorValue.getStyle();
                Transform2D info_ = colorValue.getInfo();
                if (style_.getFont() == null) {
                    return new TransformFactory(Color2.paletteColor51);
                } else {
                    return new BaseRenderer(style_, info_, resourceFactory);
                }
            case 7:
                Style styleOpacity = colorValue.getStyle();
                Transform2D infoOpacity = colorValue.getInfo();
                // Here the test is on the style's fill rather than its font, and only this
                // renderer also receives the color cache.
                if ((null == styleOpacity.getFill())) {
                    return new TransformFactory(Color2.paletteColor4);
                } else {
                    return new FilterRenderer(styleOpacity, infoOpacity, resourceFactory, colorCache);
                }
            case 8:
                return new TransformFactory(Color2.paletteColor30);
            // Any other index, including 0, 1 and 4, falls back to yet another fixed palette
            // color.
            default:
                return new TransformFactory((Color2.paletteColor10));
        }
    }
}

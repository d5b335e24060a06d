/*
 * Turns decoded style values into renderer drawing objects: convertFill maps a fill value's type
 * code to a brush and hands gradient values to convertShape, which sizes a gradient brush to a
 * padded copy of the shape bounds, while convertText wraps a fill brush in a dashed stroke. The
 * other static helpers build a rectangle outline path, render a page into a rotated label node,
 * apply scale, rotation and skew to a transform, and measure distance and angle between points. No
 * state is shared; each method works only on its arguments.
 */
package app.decode.svg;

import app.convert.odf.ModelToRendererTypes;
import app.convert.types.TypeConverter;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.LineSegment;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.DashedStroke;
import app.draw.style.FillSymbolizer;
import app.draw.style.GradientBrush;
import app.draw.style.GradientBrush2;
import app.draw.style.GradientStop;
import app.draw.style.SegmentedBrush;
import app.draw.style.StopsBrush;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import app.convert.ArgumentOutOfRangeException;
import app.font.FontManager;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.elements.Page;
import app.option.Option;
import a.a.a.x5.pdfvalue.ByteArrayValue;
import a.a.a.x5.pdfvalue.MediumIntValue;
import a.a.a.x5.pdfvalue.PdfValue;
import a.a.a.x5.pdfvalue.SmallIntValue;
import a.a.a.x5.pdfvalue.TripleValue;
import app.shapes.PathSource;
import app.state.SlotState;
import a.a.a.x5.b.a.array.MathOps;
import layout.page.RenderContext;

public final class ShapeConverter {

    /**
     * Returns null for a null state or when the target fill gives no brush; an empty rectangle is
     * passed as bounds. Start indexes 0 and 1 both select dash index 0, 2 selects 1, and any other
     * value throws; the end index becomes the stroke width.
     */
    public static DashedStroke convertText(SlotState state) {
        if (state == null) {
            return null;
        } else {
            Brush brush = convertFill(state.getTarget(), FloatRect.empty());
            if (brush == null) {
                return null;
            } else {
                DashedStroke stroke = new DashedStroke(brush);
                byte dashIndex;
                switch(state.getStartIndex()) {
                    case 0:
                    case 1:
                        dashIndex = 0;
                        break;
                    case 2:
                        dashIndex = 1;
                        break;
                    default:
                        throw new ArgumentOutOfRangeException();
                }

                int dashStyle = dashIndex;
                stroke.setDashStyle(TypeConverter.toDashStyle(dashStyle));
                stroke.setWidth(state.getEndIndex());
                return stroke;
            }
        }
    }

    /**
     * The type code decides the cast, so code 1 must carry a SmallIntValue, 2 a MediumIntValue, 3
     * a TripleValue and 4 a ByteArrayValue, matching what StyleConverter.buildStyle stores for
     * solid, hatch, gradient and image fills; code 0 gives no brush and any other code throws.
     */
    public static Brush convertFill(PdfValue fill, FloatRect bounds) {
        if (fill == null) {
            return null;
        } else {
            switch(fill.type()) {
                case 0:
                    return null;
                case 1:
                    SmallIntValue solidFill = (SmallIntValue)fill;
                    return new ColorBrush(new Color2(solidFill.getValue()));
                case 2:
                    MediumIntValue hatchFill = (MediumIntValue)fill;
                    return new GradientBrush2(29, new Color2(hatchFill.getValue()), Color2.paletteColor137);
                case 3:
                    TripleValue gradientFill = (TripleValue)fill;
                    return convertShape(gradientFill, bounds);
                case 4:
                    ByteArrayValue imageFill = (ByteArrayValue)fill;
                    return new StopsBrush(imageFill.getData());
                default:
                    throw new ArgumentOutOfRangeException();
            }
        }
    }

    /**
     * Combines flags 1, 2 and 8, so an option that is required and enabled but not hidden gives 9,
     * then asks the shared FontManager for a font by name and level with that style.
     */
    public static TextMetrics convertFont(Option option) {
        int style = 0;
        if (option.isRequired()) {
            style |= 1;
        }

        if (option.isHidden()) {
            style |= 2;
        }

        if (option.isEnabled()) {
            style |= 8;
        }

        return FontManager.getInstance().getFont(option.getName(), option.getLevel(), TypeConverter.toFontStyle(style));
    }

    /**
     * Reads the kind from width, the start and end colors from height and depth, and scale as
     * StyleConverter.buildStyle stores them. Kinds 0 and 6 return null; 1 and 3 get an enlarged
     * outline path, 2 a FillSymbolizer, 4 and 5 a path on the padded rectangle, and other kinds
     * throw.
     */
    public static SegmentedBrush convertShape(TripleValue gradient, FloatRect bounds) {
        if (gradient == null) {
            return null;
        } else {
            // work on a copy grown by 5 units on every side
            FloatRect area = bounds.copy();
            area.setX(area.left() - 5.0F);
            area.setY(area.top() - 5.0F);
            area.setWidth(area.width() + 10.0F);
            area.setHeight(area.height() + 10.0F);
            FloatPoint center = new FloatPoint((float)(area.left() + area.width() * 0.5D), (float)(area.top() + area.height() * 0.5D));
            GradientStop[] stops = new GradientStop[]{new GradientStop(new Color2(gradient.getHeight()), 0.0F), new GradientStop(new Color2(gradient.getDepth()), 1.0F)};
            SegmentedBrush brush = null;
            float aspectRatio;
            switch(gradient.getWidth()) {
                case 0:
                    return null;
                case 1:
                case 3:
                    // For bounds 90 by 40 the padded area is 100 by 50, aspect 2, diagonal about
                    // 111.8 raised 5% to 117.4, so the scaled rectangle is 117.4 by 58.7, shifted
                    // left 8.7 and up 4.35 to stay centred on the area.
                    aspectRatio = area.width() / area.height();
                    float diagonal = (float)MathOps.sqrt(area.width() * area.width() + area.height() * area.height());
                    diagonal += diagonal * 0.05F;
                    float scaledHeight = diagonal / aspectRatio;
                    float scaledX = area.left() - (diagonal - area.width()) / 2.0F;
                    float scaledY = area.top() - (scaledHeight - area.height()) / 2.0F;
                    FloatRect scaledArea = new FloatRect(scaledX, scaledY, diagonal, scaledHeight);
                    FloatPoint scaledCenter = new FloatPoint((float)(scaledArea.left() + scaledArea.width() * 0.5D), (float)(scaledArea.top() + scaledArea.height() * 0.5D));
                    TextGroup path = createGradientFill(scaledArea);
                    brush = new GradientBrush(path, TypeConverter.toPointF(scaledCenter));
                    brush.setWrapMode(TypeConverter.toWrapMode(4));
                    break;
                case 2:
                    brush = new FillSymbolizer(TypeConverter.toRectangleF(area), gradient.getScale(), false);
                    break;
                case 4:
                case 5:
                    TextGroup boundsPath = TextGroup.fromBoundsWithFill(TypeConverter.toRectangleF(area), null);
                    brush = new GradientBrush(boundsPath, TypeConverter.toPointF(center));
                    brush.setWrapMode(TypeConverter.toWrapMode(4));
                    break;
                case 6:
                    return null;
                default:
                    throw new ArgumentOutOfRangeException();
            }

            // Only kinds 1 to 5 reach here, and each assigns a brush; the start color sits at
            // offset 0 and the end color at offset 1.
            brush.setSegments(stops);
            return brush;
        }
    }

    public static TextGroup createGradientFill(FloatRect bounds) {
        LineSegment segment = new LineSegment(TypeConverter.toRectangleF(bounds));
        Polyline polyline = new Polyline();
        polyline.addOutline(segment);
        TextGroup group = new TextGroup(null);
        group.addChild(polyline);
        return group;
    }

    /**
     * Renders the page into a separate context that copies the caller's page style, moves the
     * built tree to the position less 5.9100003 on x, rotates it by angle about the position, and
     * adds it to the caller's page; a null page adds nothing.
     */
    public static void drawLabel(RenderContext context, float angle, FloatPoint position, Page page, float labelSize) {
        if (page == null) {
            return;
        }

        RenderContext labelContext = new RenderContext();
        labelContext.getPage().copyStyleFrom(context.getPage());
        ModelToRendererTypes.toRenderer(page).visit(labelContext, page);
        ContainerElement element = labelContext.getPage().buildTree();
        element.setTransform(new Transform());
        element.getTransform().translate(position.getX() - 5.9100003F, position.getY(), TypeConverter.toMatrixOrder(1));
        element.getTransform().rotateAround(angle, TypeConverter.toPointF(position), 1);
        context.getPage().addNode(element);
    }

    /**
     * Scale, rotation and shear are applied in this order and do not commute, so reordering
     * changes the matrix; each skew angle becomes a shear factor through its tangent, so a skew of
     * 0 adds no shear.
     */
    public static void applyPath(PathSource source, Transform transform) {
        transform.scale(source.getScaleX(), source.getScaleY());
        transform.rotate(source.getRotation());
        transform.shear((float)MathOps.tan(source.getSkewX()), (float)MathOps.tan(source.getSkewY()));
    }

    /**
     * Euclidean length, so (0,0) to (3,4) gives 5.
     */
    public static float distance(FloatPoint start, FloatPoint end) {
        float deltaX = end.getX() - start.getX();
        float deltaY = end.getY() - start.getY();
        return (float)MathOps.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * atan2 receives deltaX first, so the angle in degrees is measured from the positive y
     * direction: (0,0) to (0,1) gives 0 and (0,0) to (1,0) gives 90.
     */
    public static float angleBetween(FloatPoint start, FloatPoint end) {
        float deltaX = end.getX() - start.getX();
        float deltaY = end.getY() - start.getY();
        return (float)(MathOps.atan2(deltaX, deltaY) * 180.0D / 3.141592653589793D);
    }
}

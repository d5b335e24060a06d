/*
 * Turns a Shape2 description into a brush chosen by its type. Type 0 gives a FillSymbolizer
 * gradient whose stops come from the shape's colors and coordinates. Type 1 gives a radial
 * GradientBrush over an enlarged box. Any other type, or type 1 with other than two colors, gives
 * the TransformFactory fallback brush. Every color passes through the supplied converter.
 */
package graphics.effects;

import a.a.a.x5.b.a.array.MathOps;
import color.convert.ColorConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.scene.LineSegment;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.scene.Polyline;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.FillSymbolizer;
import app.draw.style.GradientBrush;
import app.draw.style.GradientStop;
import app.draw.style.Transform;
import app.util.AngleUtil;
import app.imaging.FloatRect;
import app.model.ModelValue;
import app.model.Shape2;

public class ShapeFactory implements NodeFactory {

    private final Shape2 shapeParams;
    private final ColorConverter<ModelValue, Color2> nodeMapper;

    public ShapeFactory(Shape2 shapeParams, ColorConverter<ModelValue, Color2> nodeMapper) {
        this.shapeParams = shapeParams;
        this.nodeMapper = nodeMapper;
    }

    @Override
    public final Brush createNode(FloatRect bounds) {
        // Colors and coords are read in parallel by index, so coords needs at least as many
        // entries as colors.
        ModelValue[] colors = shapeParams.getValues();
        switch( shapeParams.getType() ) {
            case 0:
                float[] positions = shapeParams.getCoords();
                GradientStop[] nodes;
                // The low 16 bits of size choose the stop layout. Zero keeps positions as given.
                // Otherwise two extra stops pin the first color at 0 and the last at 1, and the
                // inner stops are pulled toward 0.5.
                if( (shapeParams.getSize() & 0xffff) == 0 ) {
                    nodes = new GradientStop[colors.length];
                    for (int i = 0; i < colors.length; ++i) {
                        Color2 color = nodeMapper.convert(colors[i]);
                        float position = positions[i];
                        nodes[i] = new GradientStop(color, position);
                    }
                } else {
                    nodes = new GradientStop[colors.length + 2];
                    // This branch reads colors[0], so colors must hold at least one entry here.
                    Color2 prevColor = nodeMapper.convert(colors[0]);
                    nodes[0] = new GradientStop(prevColor, 0);
                    prevColor = nodeMapper.convert(colors[colors.length - 1]);
                    nodes[nodes.length - 1] = new GradientStop(prevColor, 1);
                    for (int i = 0; i < colors.length; ++i) {
                        Color2 color = nodeMapper.convert(colors[i]);
                        float position = positions[i];

                        // squeeze the stop positions toward the middle by the given percentage
                        int domDist = (shapeParams.getSize() & 0xffff);
                        // The factor is 1 - d/50. With d = 20 it is 0.6, so a stop at 0.1 moves to
                        // 0.5 - 0.4*0.6 = 0.26 and one at 0.9 moves to 0.74. With d = 50 every
                        // stop lands on 0.5, and above 50 the factor turns negative.
                        float valdom = 1.0F - domDist / 50.0F;
                        if (position < 0.5F)
                            position = 0.5F - (0.5F - position) * valdom;
                        else
                            position = 0.5F + (position - 0.5F) * valdom;
                        nodes[i+1] = new GradientStop(color, position);
                    }


                }
                a.a.a.x5.b.a.paint.FloatRect rectangle = new a.a.a.x5.b.a.paint.FloatRect(
                        bounds.left(),
                        bounds.top(),
                        bounds.width(),
                        bounds.height());
                FillSymbolizer material = new FillSymbolizer(rectangle, Color2.gradientDefault, Color2.gradientDefault);
                material.setStops(nodes);
                FloatRect rect = bounds.copy();
                float angle = shapeParams.getWeight();
                Transform effect;
                // A rectangle with no positive area, or a zero angle, keeps the identity
                // transform.
                if ((rect.width() <= 0) ||
                    (rect.height() <= 0) ||
                    (angle == 0))
                    effect = new Transform();
                else {
                    // Projects the diagonal onto the gradient direction. Weight is an angle in
                    // radians, and alfa is the diagonal's own angle. For a 3 by 4 rectangle, diag
                    // is 5 and alfa is about 0.927. An angle equal to alfa keeps 5, which gives
                    // scales of 5/3 and 5/4.
                    double diag = MathOps.sqrt(rect.width() * rect.width() + rect.height() * rect.height());

                    double alfa = MathOps.atan2(rect.height(), rect.width());

                    double beta = MathOps.abs( angle - alfa );
                    diag = diag * MathOps.cos(beta);

                    effect = new Transform();
                    float valX = rect.width() / 2;
                    float valY = rect.height() / 2;

                    // scale and rotate around the center of the bounds
                    effect.translate(-rect.left() - valX, -rect.top() - valY, 1);
                    float valS = (float) diag;
                    effect.scale(valS / rect.width(), valS / rect.height(), 1);
                    effect.rotate((float) AngleUtil.toDegrees(angle), 1);

                    effect.translate(rect.left() + valX, rect.top() + valY, 1);
                }
                material.setEffect(effect);
                return material;
            case 1:
                // Any count other than two colors falls back to the TransformFactory brush.
                if( colors.length != 2 )
                    return new TransformFactory(Color2.fallbackColor).createNode(bounds.copy());
                TextGroup poly = new TextGroup();
                Polyline polyline = new Polyline();
                // enlarge the bounds by sqrt(2) around their center
                float diagonalSq = (float) MathOps.sqrt(2.0);
                float diagonal = (diagonalSq - 1.0F) / 2.0F;
                a.a.a.x5.b.a.paint.FloatRect box = new a.a.a.x5.b.a.paint.FloatRect(
                        bounds.left() - bounds.width() * diagonal,
                        bounds.top() - bounds.height() * diagonal,
                        bounds.width() * diagonalSq,
                        bounds.height() * diagonalSq).copy();
                polyline.addOutline(new LineSegment(box));
                poly.addChild(polyline);
                // The center of the original bounds takes colors[1], and colors[0] surrounds it.
                FloatPoint center = new FloatPoint(bounds.left() + bounds.width() / 2, bounds.top() + bounds.height() / 2);
                GradientBrush radial = new GradientBrush(poly, center);
                radial.setCenterColor(nodeMapper.convert(colors[1]));
                radial.setSurroundColors(new Color2[]{nodeMapper.convert(colors[0])});
                return radial;
            default: {
                // Unknown types get the same fallback brush as a type 1 with the wrong color
                // count.
                Color2 color = Color2.fallbackColor;
                return new TransformFactory(color).createNode(bounds.copy());
            }
        }
    }

}

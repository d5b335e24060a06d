/*
 * Draws an arc or an outline for a text node, using its X and Y as start and end angles in radians
 * and its line width and miter limit as the box size.
 */
package app.render.handlers;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.engine.drawing.PathPainter;
import app.editor.tools.ToolContext;
import app.imaging.FloatRect;
import app.render.shape.SymbolConverter;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfTextObject;

public class RotationHandler extends NodeHandler {

    @Override
    public void enter(ToolContext context, PdfNode node)
    {
        PdfTextObject paintAction = ValueConverter.coerce(node, PdfTextObject.class);
        if (paintAction == null)
            return;

        // radians to degrees
        float angle = (float)(paintAction.getX() * 57.29577951308232);
        // The sweep is end minus start in degrees; a sweep under 0.1 in magnitude, for example 0
        // when X = Y = 1.0, becomes a full 360-degree sweep.
        float angleRange = (float)(paintAction.getY() * 57.29577951308232) - angle;
        if (MathOps.absFloat(angleRange) < 0.1) {
            angleRange = 360;
        }
        boolean fill = paintAction.isBold();
        PathPainter editor = context.getEditor();
        // Bold draws an ellipse using the angles; otherwise only an outline rectangle is added and
        // the angles are ignored. Both boxes start at the origin with a negated height.
        if (fill) {
            editor.drawEllipse(new FloatRect(
                    0, 0,
                    SymbolConverter.toPixels(paintAction.getLineWidth()),
                    -SymbolConverter.toPixels(paintAction.getMiterLimit())
            ), angle, angleRange);
        }
        else {
            editor.addShapeOutline(new FloatRect(
                    0, 0,
                    SymbolConverter.toPixels(paintAction.getLineWidth()),
                    -SymbolConverter.toPixels(paintAction.getMiterLimit())
            ));
        }
    }

    @Override
    public void exit(ToolContext editor, PdfNode node)
    {

    }

}

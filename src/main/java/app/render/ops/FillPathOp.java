/*
 * Fills a set of rectangles decoded from the record's point data with one paint, a solid ARGB
 * color when isSolid is true or otherwise a brush from the layer slot that getColorValue names.
 */
package app.render.ops;

import app.codec.fields.FillPolygonRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import app.decode.RectDecoder;
import font.table.BlockException;
import app.factory.BrushFactory;
import app.render.handlers2.RecordHandler;
import app.handles.BrushHandle;
import app.metafile.render.Metafile;
import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.SolidBrush;

public class FillPathOp implements RecordHandler {

    @Override
    public void handle(Register record, LayerContext target, Metafile metafile) throws BlockException {
        FillPolygonRegister polygonRegister = (FillPolygonRegister) record;
        AbstractPaint paint;
        if (polygonRegister.isSolid()) {
            paint = new SolidBrush(ColorValue.fromArgbInt(polygonRegister.getColorValue()));
        } else {
            paint = BrushFactory.createBrush(
                    (BrushHandle) target.getLayer(polygonRegister.getColorValue()));
        }
        // decodeRects yields an array, so every rectangle is painted by a single fillRectangles
        // call with the same paint.
        FloatRect[] rects = RectDecoder.decodeRects(polygonRegister.getPoints());
        target.getTarget().fillRectangles(paint, rects);
    }

}

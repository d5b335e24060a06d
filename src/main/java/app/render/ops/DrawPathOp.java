/*
 * Fills a closed curve through points decoded from the record's source data. The paint is a solid
 * ARGB color or a layer brush, chosen by isEnabled, and the visible flag plus a fixed true go to
 * the point decoder.
 */
package app.render.ops;

import app.codec.fields.ConfigRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import app.decode.PointDecoder;
import font.table.BlockException;
import app.factory.BrushFactory;
import app.render.handlers2.RecordHandler;
import app.handles.BrushHandle;
import app.metafile.render.Metafile;
import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.SolidBrush;

public class DrawPathOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile) throws BlockException {
        ConfigRegister configRegister = (ConfigRegister) record;
        AbstractPaint paint;
        // isEnabled decides whether getSlot is an ARGB value or the layer index of a BrushHandle.
        if (configRegister.isEnabled()) {
            paint = new SolidBrush(ColorValue.fromArgbInt(configRegister.getSlot()));
        } else {
            paint = BrushFactory.createBrush((BrushHandle) target.getLayer(configRegister.getSlot()));
        }
        // The locked flag reaches fillClosedCurve as 1 or 0, alongside the record's weight.
        boolean fill = configRegister.isLocked();
        // The second decoder argument is the record's visible flag; the third is always true here,
        // where ShowTextOp passes false.
        FloatPoint[] point = PointDecoder.decodePoints(
                configRegister.getSource(),
                configRegister.isVisible(), true);
        target.getTarget().fillClosedCurve(paint, point, (fill ? 1 : 0), configRegister.getWeight());
    }

}

/*
 * Fills a polygon through points decoded from the record's profile descriptor. The paint depends
 * on isEnabled: a solid ARGB color from the threshold value, or a brush from the layer slot that
 * the same value names.
 */
package app.render.ops;

import app.codec.fields.Register;
import xmp.model.Descriptor;
import app.codec.fields.ThresholdRegister;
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

/**
 * Fills glyphs at points decoded from the profile, without the fill flag and weight that
 * fillClosedCurve takes.
 */
public class ShowTextOp implements RecordHandler {

    @Override
    public void handle(Register record, LayerContext target, Metafile metafile) throws BlockException {
        ThresholdRegister thresholdRegister = (ThresholdRegister) record;
        AbstractPaint abstractPaint;
        // The same getThreshold value serves both roles, so a record cannot carry a color and a
        // brush index at once.
        if (thresholdRegister.isEnabled()) {
            int color = thresholdRegister.getThreshold();
            abstractPaint = new SolidBrush(ColorValue.fromArgbInt(color));
        } else {
            abstractPaint = BrushFactory.createBrush((BrushHandle) target.getLayer(thresholdRegister.getThreshold()));
        }
        Descriptor profile = thresholdRegister.getProfile();
        // The muted flag goes to the decoder second and false third, where DrawPathOp passes true.
        FloatPoint[] decodePoints = PointDecoder.decodePoints(profile, thresholdRegister.isMuted(),false);
        target.getTarget().fillPolygon(abstractPaint, decodePoints);
    }

}

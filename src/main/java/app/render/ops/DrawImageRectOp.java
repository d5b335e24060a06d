package app.render.ops;

import app.codec.fields.EncoderRegister;
import app.codec.fields.Register;
import app.imaging.IntRect;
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

/**
 * Fills the ellipse inside one decoded rectangle through fillEllipse with either a solid color or
 * a brush from a layer slot.
 */
public class DrawImageRectOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile) throws BlockException {
        EncoderRegister rectRegister = (EncoderRegister) record;
        AbstractPaint paint;
        if (rectRegister.isActive()) {
            // When active, the capacity field is read as an ARGB color; otherwise it is a layer index.
            int color = rectRegister.getCapacity();
            paint = new SolidBrush(ColorValue.fromArgbInt(color));
        } else {
            paint = BrushFactory.createBrush((BrushHandle) target.getLayer(rectRegister.getCapacity()));
        }
        IntRect buffer = rectRegister.getBuffer();
        FloatRect rect = RectDecoder.decodeRect(buffer);
        target.getTarget().fillEllipse(paint, rect);
    }
}

/*
 * Handles a PatternRegister record by filling a pie slice on the layer context's drawing target.
 * The paint is either a solid ARGB color or a brush built from a layer slot, the bounding
 * rectangle is decoded from the record's pattern, and the record's rate and bias go to fillPie as
 * its last two arguments.
 */
package app.render.ops;

import app.codec.fields.PatternRegister;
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

public class DrawGlyphRunOp implements RecordHandler {

    @Override
    public void handle(Register record, LayerContext target, Metafile metafile) throws BlockException {
        PatternRegister patternRegister = (PatternRegister) record;
        AbstractPaint paint;
        // When enabled, getChannel is read as an ARGB color; otherwise the same value is a layer
        // index whose entry must be a BrushHandle, or the cast throws ClassCastException.
        if (patternRegister.isEnabled()) {
            int color = patternRegister.getChannel();
            paint = new SolidBrush(ColorValue.fromArgbInt(color));
        } else {
            paint = BrushFactory.createBrush((BrushHandle) target.getLayer(patternRegister.getChannel()));
        }
        IntRect pattern = patternRegister.getPattern();
        FloatRect rect = RectDecoder.decodeRect(pattern);
        // The rectangle is split into X, Y, width and height for fillPie.
        target.getTarget().fillPie(paint, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), patternRegister.getRate(), patternRegister.getBias());
    }

}

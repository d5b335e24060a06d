/*
 * Takes the pen from the layer slot given by the low byte, masked to 0–255, decodes the cached
 * rectangle and outlines the ellipse in it; nothing is filled.
 */
package app.render.ops;

import app.codec.fields.CacheRegister;
import app.decode.RectDecoder;
import app.factory.PenFactory;
import app.handles.PenHandle;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.Pen;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ DrawEllipse record: strokes the ellipse inside the decoded rectangle with the pen from
 * layer slot 0–255.
 */
public class SetRopOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        CacheRegister cr = (CacheRegister) record;
        // The slot must hold a PenHandle; any other handle type throws ClassCastException in the
        // cast before anything is drawn.
        Pen pen = PenFactory.createPen((PenHandle) target.getLayer(cr.getLowUnsignedByte() & 0xff));
        FloatRect rect = RectDecoder.decodeRect(cr.getCache());
        // drawEllipse outlines the ellipse that fills the rectangle.
        target.getTarget().drawEllipse(pen, rect);
    }
}

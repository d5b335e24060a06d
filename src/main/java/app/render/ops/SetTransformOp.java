/*
 * Strokes a glyph path with a pen, both built from layer slots: the pen slot comes from
 * getPenIndex unmasked and the path slot from the record's low byte masked to 0 to 255.
 */
package app.render.ops;

import app.codec.fields.Register;
import app.codec.fields.StrokeRegionRegister;
import app.render2.LayerContext;
import font.table.BlockException;
import app.factory.PathFactory;
import app.factory.PenFactory;
import a.a.a.x5.b.a.paint2.GlyphPath;
import app.render.handlers2.RecordHandler;
import app.handles.PathHandle;
import app.handles.PenHandle;
import app.metafile.render.Metafile;
import a.a.a.x5.b.a.paint.Pen;

public class SetTransformOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        StrokeRegionRegister gr = (StrokeRegionRegister) record;
        // Both handles are fetched and cast before either factory runs, so a wrong slot type fails
        // with ClassCastException before any pen or path is built.
        PenHandle penHandle = (PenHandle) target.getLayer(gr.getPenIndex());
        PathHandle pathHandle = (PathHandle) target.getLayer(gr.getLowUnsignedByte()& 0xff);
        Pen pen = PenFactory.createPen(penHandle);
        GlyphPath path = PathFactory.createGlyphPath(pathHandle);
        target.getTarget().drawPath(pen, path);
    }
}

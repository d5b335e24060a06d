/*
 * Sets the drawing target's clip to a glyph path built from the layer slot named by the record's
 * low byte, using the record's status bit as the rule.
 */
package app.render.ops;

import app.codec.fields.ParityRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.factory.PathFactory;
import a.a.a.x5.b.a.paint2.GlyphPath;
import app.render.handlers2.RecordHandler;
import app.handles.PathHandle;
import app.metafile.render.Metafile;

public class SetStrokeOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        ParityRegister mr = (ParityRegister) record;
        // The slot must hold a PathHandle, or the cast throws ClassCastException before the
        // factory runs.
        GlyphPath path = PathFactory.createGlyphPath((PathHandle) target.getLayer(mr.getLowUnsignedByte() & 0xff));
        // Only the low 8 bits reach setClip.
        int rule = mr.getStatusBit() & 0xff;
        target.getTarget().setClip(path, rule);
    }
}

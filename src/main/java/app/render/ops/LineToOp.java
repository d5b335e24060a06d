/*
 * Casts the record to ReferenceRegister, builds an AffineMatrix from its reference through
 * FormatFactory.createState and passes it to multiplyTransform with order 1 when enabled and 0
 * when not. The matrix is built before the call, so a failure while building it leaves the
 * transform unchanged.
 */
package app.render.ops;

import app.codec.fields.ReferenceRegister;
import app.factory.FormatFactory;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ MultiplyWorldTransform record: multiplies the world transform by the record's matrix,
 * after it when the enabled flag (bit 13) is set and before it otherwise.
 */
public class LineToOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        ReferenceRegister rr = (ReferenceRegister) record;
        AffineMatrix matrix = FormatFactory.createState(rr.getReference());
        target.getTarget().multiplyTransform(matrix, rr.isEnabled() ? 1 : 0);
    }
}

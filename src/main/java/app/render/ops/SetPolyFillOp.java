/*
 * Finds the image in the masked layer slot, decodes its destination points with the compressed and
 * relative flags, and draws the decoded source rectangle onto the first three points in the source
 * unit.
 */
package app.render.ops;

import app.codec.fields.ImagePointsRegister;
import app.decode.PointDecoder;
import app.decode.RectDecoder;
import app.handles.ImageHandle;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ DrawImagePoints record: draws the source rectangle of the image in layer slot 0–255
 * onto the parallelogram its three decoded points give.
 */
public class SetPolyFillOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        ImagePointsRegister ir = (ImagePointsRegister) record;
        ImageHandle handle = (ImageHandle) target.getLayer(ir.getLowUnsignedByte() & 0xff);
        // An empty slot, or a handle with no image, ends the record without drawing.
        if (handle == null || handle.getImage() == null) {
            return;
        }
        FloatPoint[] points = PointDecoder.decodePoints(ir.getPoints(), ir.isCompressed(), ir.isRelative());
        // Fewer than three points cannot place the image.
        if (points.length < 3) {
            return;
        }
        FloatRect srcRect = RectDecoder.decodeRect(ir.getSrcRect());
        // Points past the third are ignored; a record with four decoded points draws with points
        // 0, 1 and 2.
        target.getTarget().drawImage(handle.getImage(),
                new FloatPoint[] { points[0], points[1], points[2] }, srcRect, ir.getSrcUnit());
    }
}

/*
 * Draws part of an image for one EMF+ record. The image handle comes from the layer slot in the
 * record's low byte, and two rectangles are decoded from the primary and secondary fields. The
 * target then draws the source part into the destination, in the unit the record's phase gives.
 */
package app.render.ops;

import app.codec.fields.PhaseRegister;
import app.decode.RectDecoder;
import app.handles.ImageHandle;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.ImageEncoder;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ DrawImage record: draws the source rectangle (primary) of the image in layer slot
 * 0–255 into the destination rectangle (secondary), the source measured in the record's unit
 * (phase).
 */
public class SetTextScaleOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        PhaseRegister pr = (PhaseRegister) record;
        ImageHandle handle = (ImageHandle) target.getLayer(pr.getLowUnsignedByte() & 0xff);
        // An empty slot or an image that could not be decoded draws nothing.
        if (handle == null || handle.getImage() == null) {
            return;
        }
        ImageEncoder image = handle.getImage();
        FloatRect srcRect = RectDecoder.decodeRect(pr.getPrimary());
        FloatRect destRect = RectDecoder.decodeRect(pr.getSecondary());
        // drawImage takes the destination before the source, the reverse of the order in which
        // they are decoded.
        target.getTarget().drawImage(image, destRect, srcRect, pr.getPhase());
    }
}

/*
 * Fetches a region object by the stored index through canvas.getPenObject and fills it as a path
 * shape; a missing entry aborts replay with DecodeException.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Paints a region taken from the object table by index.
 *
 */
final class DrawImageRecord extends ShortRecord2 {
    @Override
    public final void apply(VectorCanvas canvas, WmfImage wmf, int i) throws DecodeException {
        final RectRegion region = canvas.getPenObject(value);
        if (region == null) {
            throw new DecodeException("MetafileImage broken.");
        }
        canvas.fillPathShape(region);

        super.apply(canvas, wmf, i);
    }

    @Override
    public final short getFunctionId() {
        return 299;
    }
}

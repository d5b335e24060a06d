package app.draw2;

import java.awt.BasicStroke;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;

import app.record.BinaryRecord;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;
import app.text.style.ClipRegion;
import codec.bytes.BinaryIo;
import metadata.reader.ReservedMarker;

public final class StrokedPathShape extends BinaryRecord {
    private Rectangle bounds;
    private int layerId;
    private ReservedMarker dimensions;
    private ClipRegion shape;

    /**
     * Layout is bounds, region size, layer, the two pen dimensions, then the region.
     */
    @Override
    public final int write(byte[] data, int position) {
        int offset = position;
        BinaryIo.writeRectInts(data, offset, this.bounds);
        offset += 4 * 4;
        BinaryIo.writeInt(data, offset, this.shape.getRecordSize());
        offset += 4;
        BinaryIo.writeInt(data, offset, this.layerId);
        offset += 4;
        BinaryIo.writeSizeInts(data, offset, this.dimensions);
        offset += 4 * 2;
        return this.shape.write(data, offset);
    }

    /**
     * Stretches the path by the pen's aspect ratio, strokes it with a round-ended pen as wide as
     * the larger dimension, and shrinks the outline back by the inverse scale. For dimensions 6 x
     * 2: scaleX = 1, lineWidth = 6, scaleY = 3, and the outline is scaled by 1/3 on y.
     */
    @Override
    protected final void writeBody(LayerContext renderer, Metafile metaFile, int context)
            throws BlockException {
        // stretch the path so that a round pen of the larger dimension can be used,
        // then scale the stroked outline back
        double scaleX;
        double scaleY;
        float lineWidth;
        if (this.dimensions.width > this.dimensions.height) {
            // The float cast keeps the ratio from being truncated by int division.
            scaleX = 1;
            lineWidth = this.dimensions.width;
            scaleY = (float) this.dimensions.width / this.dimensions.height;
        } else {
            scaleY = 1;
            lineWidth = this.dimensions.height;
            scaleX = (float) this.dimensions.height / this.dimensions.width;
        }
        // Area turns the region into a path that the affine scale can be applied to.
        PathIterator path = new Area(this.shape)
                .getPathIterator(AffineTransform.getScaleInstance(scaleX, scaleY));

        BasicStroke stroke = new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

        // Carrying the winding rule over keeps overlapping parts filled the same way as in the
        // source path.
        GeneralPath gp = new GeneralPath(path.getWindingRule());
        gp.append(path, false);

        PathIterator strokePath = stroke.createStrokedShape(gp).getPathIterator(
                AffineTransform.getScaleInstance(1 / scaleX, 1 / scaleY));

        gp = new GeneralPath(strokePath.getWindingRule());
        gp.append(strokePath, false);

        renderer.saveState();
        renderer.selectObject(this.layerId);
        renderer.fillPathShape(gp);
        renderer.restoreState(-1);
    }

    @Override
    public final void read(byte[] data, int position, int length) throws BlockException, IOException {
        int offset = position;
        this.bounds = BinaryIo.readRectInts(data, offset);
        // skip the bounds and the stored size of the region
        offset += 4 * 4 + 4;
        this.layerId = BinaryIo.readInt(data, offset);
        offset += 4;
        this.dimensions = BinaryIo.readSize(data, offset);
        offset += 4 * 2;
        this.shape = new ClipRegion();
        this.shape.read(data, offset);
    }

    @Override
    public final int size() {
        // Bounds 16, region size 4, layer 4 and pen dimensions 8 add up to 32 bytes before the
        // region.
        return 4 * 4 * 2 + this.shape.getRecordSize();
    }

    @Override
    public final int getTypeId() {
        return 72;
    }
}

/*
 * Fills the outline of a stored clip region. play strokes the region's boundary with a pen whose
 * width and height may differ, then fills the stroked area with the object selected by value. The
 * body is four shorts: pen height, pen width, the object to select, and the clip region index.
 * Renderer state is saved and restored around the fill.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import app.text.style.ClipRegion;
import codec.bytes.BinaryIo;
import io.records.Record;
import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;
import metadata.reader.ReservedMarker;
import font.table.BlockException;

public final class StrokedPath extends Record {

    private ReservedMarker size;
    private short value;
    private short objectIndex;

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        final ClipRegion head = r.getClipRegion(objectIndex);

        // BasicStroke has a single width, so the region is scaled on one axis by the ratio of the
        // two sizes and stroked at the larger one. The result is then scaled back. Example: width
        // 4, height 2 gives scaleX 1, scaleY 2 and a 4-unit stroke.
        final double scaleX;
        final double scaleY;
        final float width;
        if (size.width > size.height) {
            scaleX = 1;
            scaleY = size.width / (float) size.height;
            width = size.width;
        } else {
            scaleX = size.height / (float) size.width;
            scaleY = 1;
            width = size.height;
        }

        PathIterator iter = new Area(head).getPathIterator(
                AffineTransform.getScaleInstance(
                        scaleX, scaleY));
        final Stroke border =
                new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        // The GeneralPath takes the iterator's winding rule, so the copied region keeps the same
        // inside and outside.
        GeneralPath foo = new GeneralPath(iter.getWindingRule());
        foo.append(iter, false);
        // CAP_BUTT and JOIN_MITER give flat ends and sharp corners. Scaling by the inverse factors
        // restores the region's size: with width 4 and height 2, the 4-unit band in scaled space
        // becomes 4 units across horizontally and 2 vertically.
        iter = border
                .createStrokedShape(foo)
                .getPathIterator(
                        AffineTransform.getScaleInstance(
                                1.0 / scaleX, 1.0 / scaleY));

        foo = new GeneralPath(iter.getWindingRule());
        foo.append(iter, false);
        // restoreState undoes the selection made for this fill, so later records keep the earlier
        // selected object.
        r.saveState();
        r.selectObject(value);
        r.fillPathShape(foo);
        r.restoreState(-1);
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x429;
    }

    public final int writeBytes(
            final byte[] buf,
            int off
    ) {
        // Pen height is written before width, matching read, which then builds the size with width
        // first.
        BinaryIo.writeShort(buf, off, (short) size.height);
        off += 2;
        BinaryIo.writeShort(buf, off, (short) size.width);
        off += 2;
        BinaryIo.writeShort(buf, off, value);
        off += 2;
        BinaryIo.writeShort(buf, off, objectIndex);
        off += 2;
        return off;
    }

    public final void read(
            final byte[] buf,
            int off,
            final int len
    ) throws BlockException, IOException {
        final short height = BinaryIo.readShort(buf, off);
        off += 2;
        final short width = BinaryIo.readShort(buf, off);
        off += 2;
        size = new ReservedMarker(width, height);
        value = BinaryIo.readShort(buf, off);
        off += 2;
        objectIndex = BinaryIo.readShort(buf, off);
    }

    public final int getDataSize() {
        return 0x08;
    }

}

/*
 * Record holding several polygons, all filled in one renderer call during play. Its body starts
 * with the polygon count, then one short point count per polygon, then every polygon's points in
 * order at four bytes each, x first. read sizes each inner array from the counts before filling
 * any point, so both loops must walk the polygons in the same order.
 */
package io.records.draw;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import codec.bytes.BinaryIo;
import io.records.Record;
import java.awt.Point;
import java.io.IOException;
import font.table.BlockException;

public final class PolyPolygon extends Record {

    private Point[][] polygons;

    public final void play(
            final AbstractRenderer r,
            final Metafile container,
            final int recordId
    ) throws BlockException {
        r.fillPolygons(polygons);
        super.play(r, container, recordId);
    }

    public final int getRecordType() {
        return 0x538;
    }

    public final int writeBytes(
            final byte[] buf,
            int off
    ) {
        BinaryIo.writeShort(buf, off, (short) polygons.length);
        off += 2;
        for (int k = 0; k < polygons.length; k++) {
            BinaryIo.writeShort(buf, off, (short) polygons[k].length);
            off += 2;
        }
        for (int j = 0; j < polygons.length; j++) {
            for (int i = 0; i < polygons[j].length; i++) {
                BinaryIo.writePointShortsXY(buf, off, polygons[j][i]);
                off += 4;
            }
        }
        return off;
    }

    public final void read(
            final byte[] buf,
            int off,
            final int len
    ) throws BlockException, IOException {
        final short count = BinaryIo.readShort(buf, off);
        off += 2;
        // The count is read as a signed short here. The inner arrays are created in this loop and
        // filled only in the next one.
        polygons = new Point[count][];
        for (int k = 0; k < count; k++) {
            final short points = BinaryIo.readShort(buf, off);
            off += 2;
            polygons[k] = new Point[points];
        }
        for (int j = 0; j < polygons.length; j++) {
            for (int i = 0; i < polygons[j].length; i++) {
                polygons[j][i] = BinaryIo.readPointXFirst(buf, off);
                off += 4;
            }
        }
    }

    public final int getDataSize() {
        int total = 0;
        for (int i = 0; i < polygons.length; i++) {
            total += polygons[i].length;
        }
        // The size is two bytes for the polygon count, two per polygon for its point count, and
        // four per point. For example, polygons of 3 and 4 points give 2 + 4 + 28 = 34.
        return 2 + (polygons.length << 1) + (total << 2);
    }

}

/*
 * Maps a GridIndex to a record body made of an unsigned polygon count, one point count per
 * polygon, then the points of all polygons back to back. read builds a jagged point array from
 * those counts, and write recomputes the counts from the arrays it holds.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.imaging.IntPoint;
import app.protocol.records.GridIndex;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

public class PolyPolygonCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        GridIndex grid = ValueConverter.coerce(baseObject, GridIndex.class);
        if (grid == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        grid.setCount(reader.readUShort());
        // All per-polygon sizes are read before any points, because each entry tells the loop how
        // many points belong to its polygon. For example, counts [3, 4] read 3 points and then 4.
        grid.setIndexes(reader.readIntList(grid.getCount()));
        // Only the outer array is allocated here; each inner array is filled by readPoints in the
        // loop.
        grid.setGrid(new IntPoint[grid.getCount()][]);
        for (int i = 0; i < grid.getGrid().length; i++) {
            grid.getGrid()[i] = reader.readPoints(grid.getIndexes()[i]);
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        GridIndex grid = ValueConverter.coerce(baseObject, GridIndex.class);
        if (grid == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        } else if (grid.getGrid() == null) {
            throw new ArgumentException("wmfPolyPolygon APoints can not be null");
        } else {
            // Every count is written before any points, because read expects all sizes ahead of
            // the point data.
            recordWriter.writeShort(grid.getGrid().length);
            for (int i = 0; i < grid.getGrid().length; i++) {
                recordWriter.writeShort(grid.getGrid()[i].length);
            }
            for (IntPoint[] gridEl : grid.getGrid()) {
                recordWriter.writePoints(gridEl);
            }
        }
    }
}

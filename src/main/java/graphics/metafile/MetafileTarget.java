/*
 * Holds a shape record read from a metafile: a bounding rectangle in origin and a list of
 * rectangles, filled either by readPath from 32-bit fields or by readRegion from 16-bit scan data.
 * Each read clears the list first, so an instance reflects only its last read. RecordInterpreter
 * stores one with addRecord and later fetches it by index to draw, fill or clip with its
 * rectangles, while setIndex and getIndex keep the slot number passed through IntCallback.
 */
package graphics.metafile;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatRect;

class MetafileTarget implements IntCallback {
    private FloatRect origin;
    private int shapeIndex;
    private final GrowableList<FloatRect> points;

    public MetafileTarget() {
        origin = FloatRect.EMPTY.copy();
        points = new GrowableList<>();
    }

    /**
     * Reads four 32-bit header fields and keeps only the third, the number of rectangles that
     * follow the bounds; a count of zero leaves the list empty.
     */
    final void readPath(OpReaderBase reader) {
        reader.readInt32();
        reader.readInt32();
        int capacity = reader.readInt32();
        reader.readInt32();
        FloatRect bounds = reader.readRect();

        bounds.copyTo(this.origin);

        this.points.clear();

        for (int i = 0; i < capacity; ++i) {
            FloatRect rect = reader.readRect();
            points.addItem(rect);
        }

    }

    @Override
    public final void setIndex(int index) {
        this.shapeIndex = index;
    }

    final void readRegion(OpReader reader) {
        reader.readInt16();
        reader.readInt16();
        reader.readInt32();
        reader.readInt16();
        int scanCount = reader.readInt16();
        reader.readInt16();
        FloatRect bounds = reader.readRectangle();

        bounds.copyTo(this.origin);

        this.points.clear();

        // Each scan: entry count, top, bottom, then left/right pairs and a trailing count
        for (int scan = 0; scan < scanCount; ++scan) {
            int entryCount = ValueConverter.toIntByType(reader.readUInt16(), 8);
            int top = ValueConverter.toIntByType(reader.readUInt16(), 8);
            int bottom = ValueConverter.toIntByType(reader.readUInt16(), 8);

            // Edges come in left/right pairs, so an entry count of 4 yields two rectangles that
            // share this scan's top and bottom.
            for (int entry = 0; entry < entryCount / 2; ++entry) {
                int left = ValueConverter.toIntByType(reader.readUInt16(), 8);
                int right = ValueConverter.toIntByType(reader.readUInt16(), 8);
                // Size comes from edge differences: left 10, right 30, top 5 and bottom 9 give a
                // 20 by 4 rectangle at (10, 5).
                FloatRect rect = new FloatRect(left, top, right - left, bottom - top);
                this.points.addItem(rect);
            }

            reader.readUInt16();
        }

    }

    final FloatRect getOrigin() {
        return origin;
    }

    /**
     * Returns the same list instance the reads fill, so a later read clears what a caller is
     * holding.
     */
    final GrowableList<FloatRect> getPoints() {
        return points;
    }

    @Override
    public final int getObjectType() {
        return 4;
    }

    @Override
    public final int getIndex() {
        return shapeIndex;
    }
}

/*
 * Mutable record that TableReader's static box readers fill in while they walk one input's boxes;
 * getAuxInfo later turns it into a point. The readers hand the same record from step to step. A
 * bitmask kept in flags gates readSignature, readTypeBox and the child-box loops and records how
 * far they got. readImageHeader sizes the components array that readComponentBits then fills. The
 * colour, palette, mapping and channel readers attach their results to the ChunkDescriptor held in
 * bounds.
 */
package a.a.a.x5.b.a.codec;

import app.imaging.Point2D2;

public class GlyphRecord extends DecodeContext {

    private long headerSize;
    /**
     * Created once in the constructor and never replaced, so readers can write through getBounds()
     * without a null check. Its flags byte marks whether a colour box was already taken.
     */
    private ChunkDescriptor bounds;
    private long bearing;
    private long horizontalAdvance;
    private long byteOffset;
    private long dataLength;
    private long xMin, yMin, yMax, xMax;
    private long contourCount;
    private long instructionCount;
    /**
     * Progress bitmask: readSignature sets 1, readTypeBox sets 2 and the child-box loops set 4.
     * Each step checks the earlier bits before it runs.
     */
    private long flags;
    private long advanceCount;
    /**
     * The child-box loops reset this to 0 and OR in 0x7fffffff whenever they meet a box type with
     * no handler, so a nonzero value records that an unknown child was skipped.
     */
    private long pointCount;
    private long[] offsets;
    /**
     * Holds one slot per advanceCount, allocated by readImageHeader; a slot may stay null until
     * readComponentBits creates its cell.
     */
    private IntCell[] components;
    private boolean isSimple;
    private long extra;
    /**
     * Set by readEntryBoxes before it walks the children; while it is false, getAuxInfo returns
     * null.
     */
    private boolean built;
    /**
     * getAuxInfo prefers this over fallbackHeader when both have been read.
     */
    private UnitConverter pendingHeader;
    private UnitConverter fallbackHeader;
    private long tableOffset;

    public GlyphRecord() {
        bounds = new ChunkDescriptor();
        pendingHeader = null;
        fallbackHeader = null;
        built = false;
    }

    /**
     * Gets flags.
     *
     * @return the flags
     */
    public long getTableOffset() {
        // Returns the flags bitmask. The TableReader readers read their progress bits through this
        // getter and write them back with setFlags, so its value decides which reader may run
        // next.
        return flags;
    }

    /**
     * Sets contour count.
     *
     * @param contourCount the contour count
     */
    public void setContourCount(long contourCount) {
        this.contourCount = contourCount;
    }

    /**
     * Sets instruction count.
     *
     * @param instructionCount the instruction count
     */
    public void setInstructionCount(long instructionCount) {
        // readColourSpec stores its second byte here.
        this.instructionCount = instructionCount;
    }

    /**
     * Gets byte offset.
     *
     * @return the byte offset
     */
    public long getByteOffset() {
        return byteOffset;
    }

    /**
     * Sets horizontal advance.
     *
     * @param horizontalAdvance the horizontal advance
     */
    public void setHorizontalAdvance(long horizontalAdvance) {
        this.horizontalAdvance = horizontalAdvance;
    }

    /**
     * Sets table offset.
     *
     * @param tableOffset the table offset
     */
    public void setTableOffset(long tableOffset) {
        this.tableOffset = tableOffset;
    }

    /**
     * Gets advance count.
     *
     * @return the advance count
     */
    public long getAdvanceCount() {
        return advanceCount;
    }

    /**
     * Gets contour count.
     *
     * @return the contour count
     */
    public long getContourCount() {
        return contourCount;
    }

    /**
     * Gets instruction count.
     *
     * @return the instruction count
     */
    public long getInstructionCount() {
        return instructionCount;
    }

    /**
     * Sets bearing.
     *
     * @param bearing the bearing
     */
    public void setBearing(long bearing) {
        this.bearing = bearing;
    }

    /**
     * Sets fallback header.
     *
     * @param fallbackHeader the fallback header
     */
    public void setFallbackHeader(UnitConverter fallbackHeader) {
        this.fallbackHeader = fallbackHeader;
    }

    /**
     * Sets y min.
     *
     * @param yMin the y min
     */
    public void setYMin(long yMin) {
        // readTypeBox stores the first four byte value of its box here.
        this.yMin = yMin;
    }

    /**
     * Sets built.
     *
     * @param built the built
     */
    public void setBuilt(boolean built) {
        this.built = built;
    }

    /**
     * Sets y max.
     *
     * @param yMax the y max
     */
    public void setYMax(long yMax) {
        this.yMax = yMax;
    }

    /**
     * Sets data length.
     *
     * @param dataLength the data length
     */
    public void setDataLength(long dataLength) {
        // Holds the four byte value that readColourSpec reads when the method byte is 1.
        this.dataLength = dataLength;
    }

    /**
     * Get offsets long [ ].
     *
     * @return the long [ ]
     */
    public long[] getOffsets() {
        // Returns the stored array itself; readTypeBox writes its entries by index through this
        // getter after setting it.
        return offsets;
    }

    /**
     * Gets bounds.
     *
     * @return the bounds
     */
    public ChunkDescriptor getBounds() {
        return bounds;
    }

    /**
     * Sets x min.
     *
     * @param xMin the x min
     */
    public void setXMin(long xMin) {
        // readImageHeader stores the first four byte value of its 14 byte box here.
        this.xMin = xMin;
    }

    /**
     * Sets x max.
     *
     * @param xMax the x max
     */
    public void setXMax(long xMax) {
        this.xMax = xMax;
    }

    /**
     * Get components int cell [ ].
     *
     * @return the int cell [ ]
     */
    public IntCell[] getComponents() {
        return components;
    }

    /**
     * Gets data length.
     *
     * @return the data length
     */
    public long getDataLength() {
        return dataLength;
    }

    /**
     * Sets point count.
     *
     * @param pointCount the point count
     */
    public void setPointCount(long pointCount) {
        this.pointCount = pointCount;
    }

    /**
     * Sets flags.
     *
     * @param flags the flags
     */
    public void setFlags(long flags) {
        this.flags = flags;
    }

    /**
     * Gets aux info.
     *
     * @return the aux info
     */
    @Override
    public Point2D2 getAuxInfo() {
        // Stays null unless readEntryBoxes has marked the record built.
        Point2D2 auxInfo = null;
        if (built) {
            auxInfo = new Point2D2();
            // For either source, X comes from toMicrometersB and Y from toMicrometersA.
            if (pendingHeader != null) {
                auxInfo.setX(pendingHeader.toMicrometersB());
                auxInfo.setY(pendingHeader.toMicrometersA());
            } else if (fallbackHeader != null) {
                auxInfo.setX(fallbackHeader.toMicrometersB());
                auxInfo.setY(fallbackHeader.toMicrometersA());
            }
        }
        return auxInfo;
    }

    /**
     * Gets header size.
     *
     * @return the header size
     */
    public long getHeaderSize() {
        return headerSize;
    }

    /**
     * Sets header size.
     *
     * @param headerSize the header size
     */
    public void setHeaderSize(long headerSize) {
        // readColourSpec stores its third byte here.
        this.headerSize = headerSize;
    }

    /**
     * Sets pending header.
     *
     * @param pendingHeader the pending header
     */
    public void setPendingHeader(UnitConverter pendingHeader) {
        this.pendingHeader = pendingHeader;
    }

    /**
     * Sets offsets.
     *
     * @param offsets the offsets
     */
    public void setOffsets(long[] offsets) {
        // Stores the reference as given. readTypeBox calls this only when it has at least one
        // entry, so with zero entries the previous array, null for a new record, stays.
        this.offsets = offsets;
    }

    /**
     * Sets components.
     *
     * @param components the components
     */
    public void setComponents(IntCell[] components) {
        // Stores the reference as given; readComponentBits fills the cells in place through
        // getComponents.
        this.components = components;
    }

    /**
     * Sets byte offset.
     *
     * @param byteOffset the byte offset
     */
    public void setByteOffset(long byteOffset) {
        // readColourSpec stores its method byte here and then branches on it, so the values 1 and
        // 2 have meaning to that reader.
        this.byteOffset = byteOffset;
    }

    /**
     * Is simple boolean.
     *
     * @return the boolean
     */
    public boolean isSimple() {
        return isSimple;
    }

    /**
     * Sets extra.
     *
     * @param extra the extra
     */
    public void setExtra(long extra) {
        this.extra = extra;
    }

    /**
     * Gets point count.
     *
     * @return the point count
     */
    public long getPointCount() {
        return pointCount;
    }

    /**
     * Sets advance count.
     *
     * @param advanceCount the advance count
     */
    public void setAdvanceCount(long advanceCount) {
        this.advanceCount = advanceCount;
    }

}

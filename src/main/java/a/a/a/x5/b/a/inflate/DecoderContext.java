/*
 * Holds decoder parameters: a FrameStats reference, int sizes, long counters and positions, a
 * short table, a code value and an array of BlockInfo. Each accessor reads or writes one field
 * directly with no validation, so any value, including negatives, is accepted. Arrays and objects
 * are kept by reference rather than copied. No field is derived from another, so whoever fills the
 * object must keep width, height, rows, cols, tiles and the extents consistent.
 */
package a.a.a.x5.b.a.inflate;

import a.a.a.x5.b.a.codec.FrameStats;

public class DecoderContext {
    /**
     * getContext returns the same FrameStats object that setContext received, so changes made
     * through either side are visible to both.
     */
    private FrameStats context;
    private byte mode;
    private int depth;
    private long span;
    private int width;
    private int rows;
    private int cols;
    private long step;
    private long total;
    private long limit;
    private long count;
    private long base;
    private long offset;
    private int height;
    private long length;
    /**
     * The array is stored as given, so later writes by whoever supplied it show up through
     * getShortTable.
     */
    private short[] shortTable;
    private int tiles;
    private long position;
    private short code;
    /**
     * Each BlockInfo carries its own ChildNode array, and replacing this field only swaps the
     * outer reference.
     */
    private BlockInfo[] blocks;
    /**
     * extentX and extentY have independent setters, and nothing here ties them to width, height or
     * each other.
     */
    private long extentX;
    private long extentY;

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getLength() {
        return this.length;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public long getLimit() {
        return this.limit;
    }

    public void setTiles(int tiles) {
        this.tiles = tiles;
    }

    public void setBase(long base) {
        this.base = base;
    }

    public long getStep() {
        return this.step;
    }

    public void setSpan(long span) {
        this.span = span;
    }

    public long getBase() {
        return this.base;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getSpan() {
        return this.span;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public byte getMode() {
        return this.mode;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setContext(FrameStats context) {
        this.context = context;
    }

    public void setCode(short code) {
        this.code = code;
    }

    public void setBlocks(BlockInfo[] blocks) {
        this.blocks = blocks;
    }

    public void setShortTable(short[] shortTable) {
        this.shortTable = shortTable;
    }

    public long getCount() {
        return this.count;
    }

    public void setExtentX(long extentX) {
        this.extentX = extentX;
    }

    public long getTotal() {
        return this.total;
    }

    public void setExtentY(long extentY) {
        this.extentY = extentY;
    }

    public FrameStats getContext() {
        return this.context;
    }

    public short getCode() {
        return this.code;
    }

    public BlockInfo[] getBlocks() {
        return this.blocks;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getDepth() {
        return this.depth;
    }

    public int getRows() {
        return this.rows;
    }

    public int getCols() {
        return this.cols;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public short[] getShortTable() {
        return this.shortTable;
    }

    public int getTiles() {
        return this.tiles;
    }

    public long getExtentX() {
        return this.extentX;
    }

    public long getExtentY() {
        return this.extentY;
    }

    public long getPosition() {
        return this.position;
    }
}

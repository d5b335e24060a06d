/*
 * Carries container and code-stream state as plain fields behind accessors: long and int values,
 * flags, a data buffer, render segments and a Geometry. Six of the fields also serve as the tile
 * grid through a second set of accessors, so both views read and write the same storage. Only
 * scale has a non-zero starting value; every other field starts at Java's default of zero or null.
 */
package a.a.a.x5.b.a.codec;

public class ContainerState {

    public long getCrc() {
        return crc;
    }

    public void setCursor(long newPointer) {
        this.cursor = newPointer;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public void setScale(long scale) {
        this.scale = scale;
    }

    public byte[] getData() {
        return data;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setStartPos(long start) {
        this.startPos = start;
    }

    public void setInfo(Geometry info) {
        this.info = info;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    /**
     * The array is kept by reference, so the buffer is shared with the caller and later writes by
     * either side show through getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setSegments(RenderState[] segments) {
        this.segments = segments;
    }

    public long getCursor() {
        return cursor;
    }

    public void setMark(long mark) {
        this.mark = mark;
    }

    public int getCount() {
        return count;
    }

    public void setAlpha(long alpha) {
        this.alpha = alpha;
    }

    private short flags;
    private long startPos;
    private long endPos;
    private long length;
    private long crc;
    private int major;
    private int minor;
    private long mark;
    public void setBeta(long beta) {
        this.beta = beta;
    }

    private byte[] data;
    private long cursor;
    private int count;
    private long alpha;
    private long beta;
    private byte[] extra;
    private RenderState[] segments;
    private Geometry info;

    public RenderState[] getSegments() {
        return segments;
    }

    public Geometry getInfo() {
        return info;
    }

    /**
     * Starts at 1, not 0, so a reader that never calls setScale gets 1 from getScale.
     */
    private long scale = 1;

    public long getScale() {
        return scale;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setEndPos(long end) {
        this.endPos = end;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public long getMark() {
        return mark;
    }

    public long getAlpha() {
        return alpha;
    }

    public long getBeta() {
        return beta;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLength(long length) {
        // length is also the tile width: setLength(256) makes getTileWidth() return 256, and
        // setTileWidth overwrites this value in turn.
        this.length = length;
    }

    public long getLength() {
        return length;
    }

    public void setCrc(long crc) {
        // crc doubles as the tile height, so whatever is stored here is what getTileHeight
        // returns, and setTileHeight replaces it.
        this.crc = crc;
    }

    // The tile grid of the code stream under the names the decoder uses: the origin is the start
    // and end position, the tile size the length and crc, the tile counts major and minor (as the
    // image-area code reads them).

    public long getTileOriginX() { return startPos; }
    /**
     * The X origin is startPos and the Y origin endPos, so setTileOriginY(10) makes getEndPos()
     * return 10.
     */
    public void setTileOriginX(long value) { startPos = value; }
    public long getTileOriginY() { return endPos; }
    public void setTileOriginY(long value) { endPos = value; }
    public long getTileWidth() { return length; }
    public void setTileWidth(long value) { length = value; }
    public long getTileHeight() { return crc; }
    public void setTileHeight(long value) { crc = value; }
    /**
     * Column and row counts are the major and minor fields, shared with getMajor, getMinor and
     * their setters.
     */
    public int getTileColumns() { return major; }
    public void setTileColumns(int value) { major = value; }
    public int getTileRows() { return minor; }
    public void setTileRows(int value) { minor = value; }
    /** The number of the tile being read. */
    private int currentTile;
    /**
     * Unlike the tile-grid accessors above, currentTile is a field of its own and shares storage
     * with nothing.
     */
    public int getCurrentTile() { return currentTile; }
    public void setCurrentTile(int value) { currentTile = value; }
}

/*
 * Holds frame-level layout and rate settings: row and column counts, tile row and column counts, a
 * bitrate, a quality index, a float scale, a time base and a list of TrackState entries. Each
 * accessor reads or writes its field directly. Unset ints and longs read as zero, the scale reads
 * as 0.0 and the entries list reads as null.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.GrowableList;

public class FrameHeader {

    private int rows;
    private int cols;
    private int tileRows;
    private int tileCols;
    private long bitrate;
    private int qualityIndex;
    private float scale;
    /**
     * setEntries keeps the list the caller passes, so later changes to that list show through
     * getEntries.
     */
    private GrowableList<TrackState> entries;
    private long timeBase;

    public int getRows() {
        return rows;
    }

    public void setScale(final float value) {
        this.scale = value;
    }

    public void setRows(final int value) {
        this.rows = value;
    }

    public void setBitrate(final long value) {
        this.bitrate = value;
    }

    public void setEntries(final GrowableList<TrackState> value) {
        this.entries = value;
    }

    public int getCols() {
        return cols;
    }

    public void setCols(final int value) {
        this.cols = value;
    }

    public void setTimeBase(final long value) {
        this.timeBase = value;
    }

    public int getTileRows() {
        return tileRows;
    }

    public void setTileRows(final int value) {
        this.tileRows = value;
    }

    public int getTileCols() {
        return tileCols;
    }

    public void setTileCols(final int value) {
        this.tileCols = value;
    }

    public long getBitrate() {
        return bitrate;
    }

    public void setQualityIndex(final int value) {
        this.qualityIndex = value;
    }

    public int getQualityIndex() {
        return qualityIndex;
    }

    public float getScale() {
        return scale;
    }


    public GrowableList<TrackState> getEntries() {
        return entries;
    }

    public long getTimeBase() {
        return timeBase;
    }

}

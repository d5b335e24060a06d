/*
 * Plain holder of coding parameters: offsets, steps, block sizes and grids in x/y pairs;
 * precision, quantisation and guard values; counts of tiles, components, resolutions and layers;
 * flags; and image and tile geometry. Every accessor stores or returns its field as it is, with no
 * checks or derived values, so any rule between fields is left to the callers. Precinct creates 32
 * of these up front, so each starts with every field at 0.
 */
package app.codec.block;

/**
 * 编码参数
 *
 */
public class CodingParams {

    /**
     * The x and y offsets, steps, block sizes and grids are independent fields; nothing here ties
     * an x value to its y partner.
     */
    private long xOffset;

    private long yOffset;

    private long xStep;

    private long yStep;

    private long xBlockSize;

    private long yBlockSize;

    private long xGrid;

    private long yGrid;

    /**
     * precision, quantStep, guardZone, guardBits and bitDepth are separate values, and setting one
     * never updates another.
     */
    private long precision;

    private long quantStep;

    private long guardZone;

    /**
     * Counts are plain longs, and a zero or negative count is stored like any other.
     */
    private long tileCount;

    private long componentCount;

    private long resolutionCount;

    private long layerCount;

    private long guardBits;

    private long bitDepth;

    private int bandCount;

    /**
     * 每个小方块的宽度指数
     */
    private int cbWidthExp;

    /**
     * 每个小方块的高度指数
     */
    private long cbHeightExp;

    private int progressionOrder;

    private int qualityLayers;

    private int mctFlag;

    private int roiShift;

    private long ppmFlag;

    private long sopFlag;

    private long ecMode;

    private long segmentLength;

    private long tileIndex;

    /**
     * 源图像的宽度（单位：像素）
     */
    private long imageWidth;

    private long imageHeight;

    /**
     * Tile offsets and origin are kept apart from xOffset and yOffset, and no accessor relates
     * them.
     */
    private long tileOffsetX;

    private long tileOffsetY;

    private long originX;

    private long originY;

    /**
     * Setters and getters are interleaved rather than grouped by field; each touches only its own
     * field.
     */
    public void setXOffset(long value) {
        xOffset = value;
    }

    public long getImageWidth() {
       return imageWidth;
    }

    public void setYOffset(long value) {
        yOffset = value;
    }

    public long getImageHeight() {
        return imageHeight;
    }

    public void setXStep(long value) {
        xStep = value;
    }

    public long getTileOffsetX() {
        return tileOffsetX;
    }

    public void setYStep(long value) {
        yStep = value;
    }

    public long getTileOffsetY() {
        return tileOffsetY;
    }

    public void setXBlockSize(long value) {
        xBlockSize = value;
    }

    public long getOriginX() {
        return originX;
    }

    public void setYBlockSize(long value) {
        yBlockSize = value;
    }

    public long getOriginY() {
        return originY;
    }

    public void setXGrid(long value) {
        xGrid = value;
    }

    public long getXOffset() {
        return xOffset;
    }

    public void setYGrid(long value) {
        yGrid = value;
    }

    public long getYOffset() {
        return yOffset;
    }

    public void setPrecision(long value) {
        precision = value;
    }

    public void setProgressionOrder(int value) {
        progressionOrder = value;
    }

    public long getTileCount() {
        return tileCount;
    }

    public void setTileCount(long value) {
        tileCount = value;
    }

    public long getXStep() {
        return xStep;
    }

    public long getYStep() {
        return yStep;
    }

    public long getXBlockSize() {
        return xBlockSize;
    }

    public long getYBlockSize() {
        return yBlockSize;
    }

    public long getXGrid() {
        return xGrid;
    }

    public long getYGrid() {
        return yGrid;
    }

    public long getQuantStep() {
        return quantStep;
    }

    public long getPrecision() {
        return precision;
    }

    public void setBandCount(int value) {
        bandCount = value;
    }

    public long getComponentCount() {
        return componentCount;
    }

    public void setQuantStep(long value) {
        quantStep = value;
    }

    public void setQualityLayers(int value) {
        qualityLayers = value;
    }

    /**
     * Returns an int, while getCbHeightExp returns a long, so the two exponents come back as
     * different types.
     */
    public int getCbWidthExp() {
        return cbWidthExp;
    }

    public void setComponentCount(long value) {
        componentCount = value;
    }

    public void setPpmFlag(long value) {
        ppmFlag = value;
    }

    public long getResolutionCount() {
        return resolutionCount;
    }

    public void setSopFlag(long value) {
        sopFlag = value;
    }

    public void setMctFlag(int value) {
        mctFlag = value;
    }

    public long getCbHeightExp() {
        return cbHeightExp;
    }

    public void setResolutionCount(long value) {
        resolutionCount = value;
    }

    public void setEcMode(long value) {
        ecMode = value;
    }

    public long getLayerCount() {
        return layerCount;
    }

    public void setSegmentLength(long value) {
        segmentLength = value;
    }

    public void setRoiShift(int value) {
        roiShift = value;
    }

    public int getQualityLayers() {
        return qualityLayers;
    }

    public void setLayerCount(long value) {
        layerCount = value;
    }

    public void setTileIndex(long value) {
        tileIndex = value;
    }

    public long getGuardBits() {
        return guardBits;
    }

    public void setImageWidth(long value) {
        imageWidth = value;
    }

    public void setGuardBits(long value) {
        guardBits = value;
    }

    public int getRoiShift() {
        return roiShift;
    }

    public long getBitDepth() {
        return bitDepth;
    }

    public void setImageHeight(long value) {
        imageHeight = value;
    }

    public void setBitDepth(long value) {
        bitDepth = value;
    }

    public long getPpmFlag() {
        return ppmFlag;
    }

    public int getBandCount() {
        return bandCount;
    }

    public void setTileOffsetX(long value) {
        tileOffsetX = value;
    }

    public void setCbHeightExp(long value) {
        cbHeightExp = value;
    }

    public long getSopFlag() {
        return sopFlag;
    }

    public void setTileOffsetY(long value) {
        tileOffsetY = value;
    }

    public long getEcMode() {
        return ecMode;
    }

    public void setOriginX(long value) {
        originX = value;
    }

    public long getGuardZone() {
        return guardZone;
    }

    public void setCbWidthExp(int value) {
        cbWidthExp = value;
    }

    public void setGuardZone(long value) {
        guardZone = value;
    }

    public long getSegmentLength() {
        return segmentLength;
    }

    public void setOriginY(long value) {
        originY = value;
    }

    public long getTileIndex() {
        return tileIndex;
    }
}

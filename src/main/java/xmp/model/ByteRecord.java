/*
 * Holds two short codes, twenty byte tags, a total length and three extents as plain stored
 * values. Every setter assigns its argument directly except setSecondaryCode, which accepts only
 * 0x0001 and throws ArgumentOutOfRangeException for anything else. Nothing here relates
 * totalLength or the extents to the tags, so keeping them consistent falls to whichever caller
 * fills the record.
 */
package xmp.model;

import app.convert.ArgumentOutOfRangeException;

public final class ByteRecord extends BaseItem
{
    /**
     * Any short is accepted here, negatives included.
     */
    private short primaryCode;
    /**
     * Only ever 0 (unset) or 0x0001, since the checked setter is its sole writer.
     */
    private short secondaryCode;
    /**
     * Java bytes are signed, so a tag written as (byte) 0xFF reads back as -1; mask with 0xFF to
     * recover 255.
     */
    private byte typeTag;
    private byte subtypeTag;
    private byte formatTag;
    private byte encodingTag;
    private byte compressionTag;
    private byte filterTag;
    private byte predictorTag;
    private byte colorTag;
    private byte depthTag;
    private byte alphaTag;
    private byte intentTag;
    private byte profileTag;
    private byte interlaceTag;
    private byte ruleTag;
    private byte gammaTag;
    private byte chromaTag;
    private byte mapTag;
    private byte renderTag;
    private byte maskTag;
    private byte ctlTag;
    
    /**
     * Stored as given, with no check against the extents or any tag.
     */
    private int totalLength;
    /**
     * The three extents are independent ints; zero or negative values pass unchecked.
     */
    private int extentX;
    private int extentY;
    private int extentZ;

    // Getters
    public final short getPrimaryCode() { return this.primaryCode; }
    /**
     * Returns 0 until setSecondaryCode succeeds, a value that setter itself would refuse.
     */
    public final short getSecondaryCode() { return this.secondaryCode; }
    public final int getTotalLength() { return this.totalLength; }
    public final byte getTypeTag() { return this.typeTag; }
    public final byte getSubtypeTag() { return this.subtypeTag; }
    public final byte getFormatTag() { return this.formatTag; }
    public final byte getEncodingTag() { return this.encodingTag; }
    public final byte getCompressionTag() { return this.compressionTag; }
    public final byte getFilterTag() { return this.filterTag; }
    public final byte getPredictorTag() { return this.predictorTag; }
    public final byte getColorTag() { return this.colorTag; }
    public final byte getDepthTag() { return this.depthTag; }
    public final byte getAlphaTag() { return this.alphaTag; }
    public final byte getInterlaceTag() { return this.interlaceTag; }
    public final byte getGammaTag() { return this.gammaTag; }
    public final byte getChromaTag() { return this.chromaTag; }
    public final byte getRenderTag() { return this.renderTag; }
    public final byte getIntentTag() { return this.intentTag; }
    public final byte getProfileTag() { return this.profileTag; }
    public final byte getRuleTag() { return this.ruleTag; }
    public final byte getMapTag() { return this.mapTag; }
    public final byte getMaskTag() { return this.maskTag; }
    public final byte getCtlTag() { return this.ctlTag; }
    /**
     * Returns the raw stored extent; nothing derives it from totalLength.
     */
    public final int getExtentX() { return this.extentX; }
    public final int getExtentY() { return this.extentY; }
    public final int getExtentZ() { return this.extentZ; }
    
    // Setters
    public final void setPrimaryCode(short value) { this.primaryCode = value; }
    /**
     * The throw comes before assignment, so a rejected value leaves the field as it was; e.g.
     * passing 2 throws and the field keeps 0 or 1.
     */
    public final void setSecondaryCode(short value) { 
        if (value != 0x0001) { throw new ArgumentOutOfRangeException("value"); } 
        this.secondaryCode = value; 
    }
    public final void setTotalLength(int value) { this.totalLength = value; }
    /**
     * Callers holding int values must cast; (byte) 200 stores -56.
     */
    public final void setTypeTag(byte value) { this.typeTag = value; }
    public final void setSubtypeTag(byte value) { this.subtypeTag = value; }
    public final void setFormatTag(byte value) { this.formatTag = value; }
    public final void setEncodingTag(byte value) { this.encodingTag = value; }
    public final void setCompressionTag(byte value) { this.compressionTag = value; }
    public final void setFilterTag(byte value) { this.filterTag = value; }
    public final void setPredictorTag(byte value) { this.predictorTag = value; }
    public final void setColorTag(byte value) { this.colorTag = value; }
    public final void setDepthTag(byte value) { this.depthTag = value; }
    public final void setAlphaTag(byte value) { this.alphaTag = value; }
    public final void setInterlaceTag(byte value) { this.interlaceTag = value; }
    public final void setGammaTag(byte value) { this.gammaTag = value; }
    public final void setChromaTag(byte value) { this.chromaTag = value; }
    public final void setRenderTag(byte value) { this.renderTag = value; }
    public final void setIntentTag(byte value) { this.intentTag = value; }
    public final void setProfileTag(byte value) { this.profileTag = value; }
    public final void setRuleTag(byte value) { this.ruleTag = value; }
    public final void setMapTag(byte value) { this.mapTag = value; }
    public final void setMaskTag(byte value) { this.maskTag = value; }
    public final void setCtlTag(byte value) { this.ctlTag = value; }
    /**
     * No bounds are enforced, so any int extent is accepted.
     */
    public final void setExtentX(int value) { this.extentX = value; }
    public final void setExtentY(int value) { this.extentY = value; }
    public final void setExtentZ(int value) { this.extentZ = value; }
}

package app.fax.records;

import app.imaging.Transform2D;
import a.a.a.x5.model.Indexes;

/**
 * Represents header record data.
 *
 */
public final class HeaderRecord extends FixedRecord {

    /**
     * Channel depths are signed bytes, so values above 127 read back negative. No setter checks
     * their range.
     */
    private byte blueDepth;

    /**
     * Gets the blue depth.
     *
     * @return The blue depth.
     */
    public final byte getBlueDepth() {
        return blueDepth;
    }

    private byte redDepth;

    /**
     * Gets the red depth.
     *
     * @return The red depth.
     */
    public final byte getRedDepth() {
        return redDepth;
    }

    private byte greenDepth;

    /**
     * Gets the green depth.
     *
     * @return The green depth.
     */
    public final byte getGreenDepth() {
        return greenDepth;
    }

    private byte alphaDepth;

    /**
     * Gets the alpha depth.
     *
     * @return The alpha depth.
     */
    public final byte getAlphaDepth() {
        return alphaDepth;
    }

    /**
     * Cropping edges are shorts, limited to -32768 through 32767. All of them start at zero.
     */
    private short right;
    private short top;
    private short left;

    /**
     * Gets the left cropping.
     *
     * @return The left cropping.
     */
    public final short getLeft() {
        return left;
    }

    /**
     * Gets the top cropping.
     *
     * @return The top cropping.
     */
    public final short getTop() {
        return top;
    }

    /**
     * Gets the right cropping.
     *
     * @return The right cropping.
     */
    public final short getRight() {
        return right;
    }

    /**
     * Both bit counts start at zero and are stored exactly as given.
     */
    private byte bitsPerComponent;
    private byte bitsPerSample;

    /**
     * Gets the number of bits per sample.
     *
     * @return The number of bits per sample.
     */
    public final byte getBitsPerSample() {
        return bitsPerSample;
    }

    /**
     * Gets the number of bits per component.
     *
     * @return The number of bits per component.
     */
    public final byte getBitsPerComponent() {
        return bitsPerComponent;
    }

    /**
     * Held by reference and null until set, so later changes to the passed transform show through
     * here.
     */
    private Transform2D font;

    /**
     * Gets the font transform.
     *
     * @return The font transform.
     */
    public final Transform2D getFont() {
        return font;
    }

    /**
     * Held by reference and null until setPalette is called.
     */
    private Indexes palette;

    /**
     * Gets the palette.
     *
     * @return The palette.
     */
    public final Indexes getPalette() {
        return palette;
    }

    /**
     * Sets the left cropping.
     *
     * @param value The left cropping.
     */
    public final void setLeft(short value) {
        left = value;
    }

    /**
     * Sets the top cropping.
     *
     * @param value The top cropping.
     */
    public final void setTop(short value) {
        top = value;
    }

    /**
     * Sets the right cropping.
     *
     * @param value The right cropping.
     */
    public final void setRight(short value) {
        right = value;
    }

    /**
     * Sets the red depth.
     *
     * @param value The red depth.
     */
    public final void setRedDepth(byte value) {
        redDepth = value;
    }

    /**
     * Sets the green depth.
     *
     * @param value The green depth.
     */
    public final void setGreenDepth(byte value) {
        greenDepth = value;
    }

    /**
     * Sets the blue depth.
     *
     * @param value The blue depth.
     */
    public final void setBlueDepth(byte value) {
        blueDepth = value;
    }

    /**
     * Sets the alpha depth.
     *
     * @param value The alpha depth.
     */
    public final void setAlphaDepth(byte value) {
        alphaDepth = value;
    }

    /**
     * Sets the number of bits per sample.
     *
     * @param value Number of bits per sample.
     */
    public final void setBitsPerSample(byte value) {
        bitsPerSample = value;
    }

    /**
     * Sets the number of bits per component.
     *
     * @param value Number of bits per component.
     */
    public final void setBitsPerComponent(byte value) {
        bitsPerComponent = value;
    }

    /**
     * Sets the palette information.
     *
     * @param value The palette information.
     */
    public final void setPalette(Indexes value) {
        palette = value;
    }

    /**
     * Sets the font information.
     *
     * @param value The font.
     */
    public final void setFont(Transform2D value) {
        font = value;
    }

    /**
     * Only the base record fields come from the prototype; the header-specific fields start at
     * their defaults.
     */
    public HeaderRecord(RecordBase prototype) {
        super(prototype);
    }
}

package app.protocol.packets;

import app.imaging.IntRect;
import app.protocol.records.ResponseFrame;

/**
 * Record of type 81: stretched device-independent bits with their bounds, placement and bitmap.
 */
public final class TextOutRecord extends BaseRecord {
    private ResponseFrame bitmap;
    private IntRect bounds;
    private int eighthValue;
    private int fifthValue;
    private int firstValue;
    private int fourthValue;
    private int ninthValue;
    private int secondValue;
    private int seventhValue;
    private int sixthValue;
    private int tenthValue;
    private int thirdValue;

    public final ResponseFrame getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(ResponseFrame value) {
        this.bitmap = value;
    }

    public final IntRect getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRect value) {
        this.bounds = value;
    }

    public final int getEighthValue() {
        return this.eighthValue;
    }

    public final void setEighthValue(int value) {
        this.eighthValue = value;
    }

    public final int getFifthValue() {
        return this.fifthValue;
    }

    public final void setFifthValue(int value) {
        this.fifthValue = value;
    }

    public final int getFirstValue() {
        return this.firstValue;
    }

    public final void setFirstValue(int value) {
        this.firstValue = value;
    }

    public final int getFourthValue() {
        return this.fourthValue;
    }

    public final void setFourthValue(int value) {
        this.fourthValue = value;
    }

    public final int getNinthValue() {
        return this.ninthValue;
    }

    public final void setNinthValue(int value) {
        this.ninthValue = value;
    }

    public final int getSecondValue() {
        return this.secondValue;
    }

    public final void setSecondValue(int value) {
        this.secondValue = value;
    }

    public final int getSeventhValue() {
        return this.seventhValue;
    }

    public final void setSeventhValue(int value) {
        this.seventhValue = value;
    }

    public final int getSixthValue() {
        return this.sixthValue;
    }

    public final void setSixthValue(int value) {
        this.sixthValue = value;
    }

    public final int getTenthValue() {
        return this.tenthValue;
    }

    public final void setTenthValue(int value) {
        this.tenthValue = value;
    }

    public final int getThirdValue() {
        return this.thirdValue;
    }

    public final void setThirdValue(int value) {
        this.thirdValue = value;
    }


    // The player's names for the fields of EMR_STRETCHDIBITS (MS-EMF 2.3.1.7) it draws with.

    /** The source bitmap. */
    public final ResponseFrame getCode() {
        return this.bitmap;
    }

    /** xDest. */
    public final int getX() {
        return this.firstValue;
    }

    /** yDest. */
    public final int getY() {
        return this.secondValue;
    }

    /** cxDest. */
    public final int getWidth() {
        return this.ninthValue;
    }

    /** cyDest. */
    public final int getHeight() {
        return this.tenthValue;
    }

    /** UsageSrc. */
    public final int getFlags() {
        return this.seventhValue;
    }

    public TextOutRecord() {
        super(81);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public TextOutRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}

/*
 * Mutable triple of short codes for width, height and depth, all zero until set; ShortHeaderHolder
 * holds an array of these. Values are stored raw, with no conversion or range check.
 */
package a.a.a.x5.b.a.codec;

public class TriShortCell {

    private short widthCode;
    private short heightCode;
    private short depthCode;

    public short getWidthCode() {
        return widthCode;
    }

    public void setWidthCode(short widthCode) {
        this.widthCode = widthCode;
    }

    public short getHeightCode() {
        return heightCode;
    }

    public void setHeightCode(short heightCode) {
        this.heightCode = heightCode;
    }

    public short getDepthCode() {
        return depthCode;
    }

    public void setDepthCode(short depthCode) {
        this.depthCode = depthCode;
    }
}

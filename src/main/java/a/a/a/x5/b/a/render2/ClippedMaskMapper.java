/*
 * Combines a per-index alpha byte with a second mask laid out row by row over the clip bounds.
 * Outside that rectangle, or past the end of the mask array, the pixel gets the clip's first flag
 * byte as its alpha instead.
 */
package a.a.a.x5.b.a.render2;

import app.format.blocks.Annotation2;

class ClippedMaskMapper extends AlphaByteMapper {
    private byte[] maskData;
    private int left;
    private int maskWidth;
    private int top;
    private int maskHeight;
    private int outsideColor;

    ClippedMaskMapper(byte[] alpha, byte[] mask, Annotation2 clip) {
        this.mask = alpha;
        this.maskData = mask;
        this.left = clip.getLeft();
        this.maskWidth = clip.getRight() - this.left;
        this.top = clip.getTop();
        this.maskHeight = clip.getBottom() - this.top;
        // The flag byte, shifted into the alpha position, is returned for every pixel outside the
        // mask.
        this.outsideColor = (clip.getFirstFlag() & 0xFF) << 24;
    }

    @Override
    public int pixelAt(int i, int j, int k) {
        int relX = i - this.left;
        int relY = j - this.top;
        if (relX < 0 || relY < 0 || relX >= this.maskWidth || relY >= this.maskHeight) {
            return this.outsideColor;
        }

        // With a 10-wide mask, the point (left+3, top+2) reads index 10*2+3 = 23.
        int pos = this.maskWidth * relY + relX;
        if (pos >= this.maskData.length) {
            return this.outsideColor;
        }

        int val = this.mask[k] & 0xFF;
        int val2 = this.maskData[pos] & 0xFF;
        // The two bytes are combined with bitwise AND, so 0xF0 and 0x3C give alpha 0x30.
        return (val & val2 & 0xFF) << 24;
    }
}

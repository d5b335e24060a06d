/*
 * Extends the clipped mapper with a second mask over an inner rectangle read from the clip, so the
 * clip has to be a PaletteHeaderBox or the cast throws. A pixel's alpha is the AND of the outer
 * result and the inner mask byte. Outside the inner rectangle, or past the end of its data, the
 * alpha is the box's kind byte, whatever the outer result was.
 */
package a.a.a.x5.b.a.render2;

import app.format.blocks.Annotation2;
import app.format.blocks.PaletteHeaderBox;

final class ShapedMaskMapper extends ClippedMaskMapper {
    private byte[] innerMaskData;
    private int innerLeft;
    private int innerTop;
    private int innerWidth;
    private int innerHeight;
    private int innerOutsideColor;

    ShapedMaskMapper(byte[] alpha, byte[] mask1, byte[] mask2, Annotation2 clip) {
        super(alpha, mask1, clip);
        this.innerMaskData = mask2;
        PaletteHeaderBox box = (PaletteHeaderBox) clip;
        this.innerLeft = box.getInnerLeft();
        this.innerTop = box.getInnerTop();
        this.innerWidth = box.getInnerRight() - this.innerLeft;
        this.innerHeight = box.getInnerBottom() - this.innerTop;
        this.innerOutsideColor = (box.getKind() & 0xFF) << 24;
    }

    @Override
    public final int pixelAt(int i, int j, int k) {
        // The >> 24 shift is arithmetic, so an outer alpha of 0x80 or more comes back negative.
        // The final & 0xFF keeps only the low byte, so outer 0xC0 (read as -64) and inner 0xFF
        // give 0xC0.
        int comp1 = super.pixelAt(i, j, k) >> 24;
        int mx = i - this.innerLeft;
        int my = j - this.innerTop;

        if (mx < 0 || my < 0 || mx >= this.innerWidth || my >= this.innerHeight) {
            return this.innerOutsideColor;
        }
        int maskIndex = my * this.innerWidth + mx;
        if (maskIndex >= this.innerMaskData.length) {
            return this.innerOutsideColor;
        }

        int comp2 = this.innerMaskData[maskIndex] & 0xFF;

        return ((comp2 & comp1) & 0xFF) << 24;
    }
}

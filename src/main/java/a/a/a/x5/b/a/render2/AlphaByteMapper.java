/*
 * Supplies a per-pixel alpha taken from a byte array, indexed by the third argument and placed in
 * the top byte of an ARGB int.
 */
package a.a.a.x5.b.a.render2;

class AlphaByteMapper extends PixelMapper {
    byte[] mask;

    AlphaByteMapper() {
    }

    AlphaByteMapper(byte[] alpha) {
        this.mask = alpha;
    }

    @Override
    public int pixelAt(int i, int j, int line) {
        // Masking with 0xff reads the byte as 0..255, so a stored byte of -1 gives 0xFF000000
        // rather than a sign-extended value.
        int a = this.mask[line] & 0xff;
        return a << 24;
    }
}

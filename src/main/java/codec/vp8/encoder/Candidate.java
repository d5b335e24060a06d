/*
 * Per-macroblock coefficient storage, allocated once at fixed sizes and handed out by reference,
 * so callers fill and reuse the arrays in place. Chroma rows 0..3 are U and rows 4..7 are V.
 */
package codec.vp8.encoder;

/**
 * The quantized coefficients chosen for one macroblock, each block in zigzag order: the second-order
 * DC block (used with 16x16 luma prediction), the 16 luma blocks in raster order and the 8 chroma
 * blocks (4 U, then 4 V, each in raster order).
 */
public class Candidate {
    private final short[] dcCoeffs = new short[16];
    private final short[][] lumaCoeffs = new short[16][16];
    private final short[][] chromaCoeffs = new short[8][16];

    public Candidate() {
    }

    public final short[] getDcCoeffs() {
        return dcCoeffs;
    }

    public final short[][] getLumaCoeffs() {
        return lumaCoeffs;
    }

    public final short[][] getChromaCoeffs() {
        return chromaCoeffs;
    }
}

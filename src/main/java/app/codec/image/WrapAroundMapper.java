package app.codec.image;

import a.a.a.x5.b.a.array.MathOps;

public class WrapAroundMapper extends CodingParams {

    /**
     * Samples are epsilon bits wide and arithmetic wraps modulo 2^epsilon; getMaxVal() is the mask
     * 2^epsilon - 1.
     */
    public WrapAroundMapper(int epsilon) {
        setNear(0);
        setBitsPerPixel(epsilon);
        setQuantizedBitsPerPixel(epsilon);
        setRange((1 << this.getBitsPerPixel()));
        setMaxVal(this.getRange() - 1);
        setLimit((epsilon + MathOps.maxInt(8, epsilon)) * 2);
        setReset(64);
    }

    @Override
    public int mapError(int error) {
        return wrapValue(error);
    }

    @Override
    public int reconstruct(int px, int error) {
        return (px + error) & this.getMaxVal();
    }

    @Override
    public int correctPrediction(int px) {
        // Out-of-range predictions are clamped: negative ones to 0, too large ones to the mask.
        if ((this.getMaxVal() & px) == px)
            return px;

        return ~(px >> 31) & this.getMaxVal();
    }

    @Override
    public boolean matchesRunSample(int lhs, int rhs) {
        return lhs == rhs;
    }

    // Sign-extends the low getBitsPerPixel() bits of the error.
    public int wrapValue(int error) {
        // Example: with bitsPerPixel 8, error 200 becomes -56.
        return (error << (32 - getBitsPerPixel())) >> (32 - getBitsPerPixel());
    }
}

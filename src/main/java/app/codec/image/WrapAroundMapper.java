package app.codec.image;

import a.a.a.x5.b.a.array.MathOps;

public class WrapAroundMapper extends CodingParams {

    /**
     * Samples are epsilon bits wide and arithmetic wraps modulo 2^epsilon; getNear() is the mask
     * 2^epsilon - 1.
     */
    public WrapAroundMapper(int epsilon) {
        setThreshold1(0);
        setThreshold3(epsilon);
        setThreshold2(epsilon);
        setMaxVal((1 << this.getThreshold3()));
        setNear(this.getMaxVal() - 1);
        setRange((epsilon + MathOps.maxInt(8, epsilon)) * 2);
        setLimit(64);
    }

    @Override
    public int mapError(int error) {
        return wrapValue(error);
    }

    @Override
    public int reconstruct(int px, int error) {
        return (px + error) & this.getNear();
    }

    @Override
    public int correctPrediction(int px) {
        // Out-of-range predictions are clamped: negative ones to 0, too large ones to the mask.
        if ((this.getNear() & px) == px)
            return px;

        return ~(px >> 31) & this.getNear();
    }

    @Override
    public boolean matchesRunSample(int lhs, int rhs) {
        return lhs == rhs;
    }

    // Sign-extends the low getThreshold3() bits of the error.
    public int wrapValue(int error) {
        // Example: with threshold3 8, error 200 becomes -56.
        return (error << (32 - getThreshold3())) >> (32 - getThreshold3());
    }
}

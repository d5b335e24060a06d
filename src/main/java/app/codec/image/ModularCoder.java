package app.codec.image;

import a.a.a.x5.b.a.array.MathOps;
import static app.convert.ProxySelector2.Checks;

public class ModularCoder extends CodingParams {
    public ModularCoder(int maxVal, int near) {
        this(maxVal, near, 64);
    }

    public ModularCoder(int maxVal, int near, int reset) {
        setMaxVal(maxVal);
        // With near = 2 and maxVal = 255, range = (4 + 255) / 5 + 1 = 52.
        setRange((2 * near + maxVal) / (2 * near + 1) + 1);
        setNear(near);
        setQuantizedBitsPerPixel(ceilLog2(getRange()));
        setBitsPerPixel(ceilLog2(maxVal));
        // For bitsPerPixel = 8 the limit is 2 * (8 + 8) = 32; in the second term, smaller values
        // still count as 8.
        setLimit(2 * (getBitsPerPixel() + MathOps.maxInt(8, getBitsPerPixel())));
        setReset(reset);
    }

    @Override
    public int mapError(int error) {
        int result;

        // Errors are quantized into bins of width 2*near+1, rounding toward zero on each side;
        // with near = 2, errors 3 and -3 map to 1 and -1, and 2 maps to 0.
        if (error > 0) {
            result = error + getNear();
        } else {
            result = -(getNear() - error);
        }
        return wrapError(result / ((getNear() * 2) + 1));
    }

    @Override
    public int reconstruct(int prediction, int correction) {
        // Undoes the quantization, then folds values outside [-near, maxVal + near] back by one
        // full range period.
        prediction += correction * ((getNear() * 2) + 1);
        if (prediction < -getNear()) {
            prediction += getRange() * ((getNear() * 2) + 1);
        } else if (prediction > getMaxVal() + getNear()) {
            prediction -= getRange() * ((getNear() * 2) + 1);
        }
        return correctPrediction(prediction);
    }

    @Override
    public int correctPrediction(int prediction) {
        // Kept as is when all its bits lie within maxVal; otherwise negative values become 0 and
        // the rest become maxVal.
        if ((getMaxVal() & prediction) == prediction) {
            return prediction;
        }
        return ~(prediction >> 31) & getMaxVal();
    }

    @Override
    public boolean matchesRunSample(int a, int b) {
        return MathOps.absInt(a - b) <= getNear();
    }

    public int wrapError(int errorValue) {

        // Input must lie within one maxVal of zero. The result is in [-maxVal/2, (maxVal + 1)/2 - 1],
        // e.g. -26..25 for maxVal 52.
        Checks.check(MathOps.absInt(errorValue) <= getRange(), "Condition Abs(errorValue) <= RANGE is violated.");

        // Reduce the error value modulo the range
        if (errorValue < 0) {
            errorValue += getRange();
        }

        if (errorValue >= (getRange() + 1) / 2) {
            errorValue -= getRange();
        }

        Checks.check(-getRange() / 2 <= errorValue && errorValue <= (getRange() + 1) / 2 - 1,
                "The error doesn't lie in the range relevant for coding");

        return errorValue;
    }
}

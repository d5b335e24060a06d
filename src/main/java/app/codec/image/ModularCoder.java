package app.codec.image;

import a.a.a.x5.b.a.array.MathOps;
import static app.convert.ProxySelector2.Checks;

public class ModularCoder extends CodingParams {
    public ModularCoder(int near, int t) {
        this(near, t, 64);
    }

    public ModularCoder(int near, int t, int pt) {
        setNear(near);
        // With t = 2 and near = 255, maxVal = (4 + 255) / 5 + 1 = 52.
        setMaxVal((2 * t + near) / (2 * t + 1) + 1);
        setThreshold1(t);
        setThreshold2(ceilLog2(getMaxVal()));
        setThreshold3(ceilLog2(near));
        // For threshold3 = 8 the range is 2 * (8 + 8) = 32; in the second term, smaller values
        // still count as 8.
        setRange(2 * (getThreshold3() + MathOps.maxInt(8, getThreshold3())));
        setLimit(pt);
    }

    @Override
    public int mapError(int error) {
        int result;

        // Errors are quantized into bins of width 2t+1, rounding toward zero on each side; with t
        // = 2, errors 3 and -3 map to 1 and -1, and 2 maps to 0.
        if (error > 0) {
            result = error + getThreshold1();
        } else {
            result = -(getThreshold1() - error);
        }
        return wrapError(result / ((getThreshold1() * 2) + 1));
    }

    @Override
    public int reconstruct(int prediction, int correction) {
        // Undoes the quantization, then folds values outside [-t, near + t] back by one full
        // maxVal period.
        prediction += correction * ((getThreshold1() * 2) + 1);
        if (prediction < -getThreshold1()) {
            prediction += getMaxVal() * ((getThreshold1() * 2) + 1);
        } else if (prediction > getNear() + getThreshold1()) {
            prediction -= getMaxVal() * ((getThreshold1() * 2) + 1);
        }
        return correctPrediction(prediction);
    }

    @Override
    public int correctPrediction(int prediction) {
        // Kept as is when all its bits lie within near; otherwise negative values become 0 and the
        // rest become near.
        if ((getNear() & prediction) == prediction) {
            return prediction;
        }
        return ~(prediction >> 31) & getNear();
    }

    @Override
    public boolean matchesRunSample(int a, int b) {
        return MathOps.absInt(a - b) <= getThreshold1();
    }

    public int wrapError(int errorValue) {

        // Input must lie within one maxVal of zero. The result is in [-maxVal/2, (maxVal + 1)/2 - 1],
        // e.g. -26..25 for maxVal 52.
        Checks.check(MathOps.absInt(errorValue) <= getMaxVal(), "Condition Abs(errorValue) <= RANGE is violated.");

        // Reduce the error value modulo the range
        if (errorValue < 0) {
            errorValue += getMaxVal();
        }

        if (errorValue >= (getMaxVal() + 1) / 2) {
            errorValue -= getMaxVal();
        }

        Checks.check(-getMaxVal() / 2 <= errorValue && errorValue <= (getMaxVal() + 1) / 2 - 1,
                "The error doesn't lie in the range relevant for coding");

        return errorValue;
    }
}

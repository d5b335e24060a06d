/*
 * Rounds ARGB channels to coarser levels in several passes, writing into the caller's pixel array.
 * quantizeImage keeps the image in static fields, buffers three rows so neighbour tests read
 * values from before the current pass, and asks isWithinTolerance about each interior pixel's four
 * neighbours; pixels that fail are rebuilt channel by channel with findClosestValue. Each pass
 * halves the tolerance and works on the previous pass's output.
 */
package app.codec.entropy;

import a.a.a.x5.b.a.array.MathOps;
import app.codec.entropy.ExceptionDispatch;
import app.numeric.NumericUtils;

public final class ColorQuantizer
{
    private static int width, height;
    private static int[] pixels;

    /**
     * Tries the grid point at the value and one step of 2^limitBits below and above it, each with
     * its low limitBits bits refilled from its top bits, and keeps the nearest. The distance is
     * doubled and a moved candidate adds one, so the unmoved point wins equal distances. Example
     * with 100 and limitBits 2: delta 0 gives 101 (score 2), delta -1 gives 97 (score 7), delta +1
     * gives 105 (score 11), so 101 is returned.
     */
    private static int findClosestValue(int componentValue, int limitBits)
    {
        int minDiff = 256;
        int bestVal = componentValue;
        for (var delta = -1; delta <= 1; delta++)
        {
            var candidate = NumericUtils.clampToByte(delta * (1 << limitBits) + componentValue) & 0xFF;
            var newVal = (candidate & ~((1 << limitBits) - 1)) | (candidate >> (8 - limitBits));
            var val = MathOps.absInt(componentValue - newVal) * 2 + (delta != 0 ? 1 : 0);
            if (val < minDiff)
            {
                minDiff = val;
                bestVal = newVal;
            }
        }
        return bestVal;
    }

    static void quantizeImage(int width, int height, int quality, int[] pixels)
    {
        int limitBits;

        ColorQuantizer.width = width;
        ColorQuantizer.height = height;
        ColorQuantizer.pixels = pixels;

        // Three slots of width pixels; pr, currRow and nextRow are offsets into it, rotated after
        // each row so rows Y-1, Y and Y+1 are present.
        var prevRow = new int[width * 3];

        // limitBits = 5 - quality / 20, e.g. 50 gives 3 and 100 gives 0, so only quality -19 to
        // 119 passes both checks; 0 makes the pass loop do nothing.
        ExceptionDispatch.requireTrueMessage(
            (limitBits = (5 - (quality / 20))) >= 0, "Does not meet the condition limitBits >= 0");
        ExceptionDispatch.requireTrueMessage(limitBits <= 5, "Does not meet the condition limitBits <= MaxLimitBits");
        // Images below 64 in both dimensions stay unchanged, though the static fields are already
        // set.
        if (width < 64 && height < 64)
        {
            return;
        }

        for (; limitBits != 0; limitBits--)
        {
            var toleranceStep = 1 << limitBits;

            var pr = 0;
            var currRow = ColorQuantizer.width;
            var nextRow = currRow + ColorQuantizer.width;

            System.arraycopy(ColorQuantizer.pixels, 0, prevRow, 0, currRow << 1); // Copy top-left two rows.
		    for(var Y = 1; Y < ColorQuantizer.height - 1; Y++)
            {
                var Y0 = Y * ColorQuantizer.width;
                // Row Y+1 is buffered before it is changed, so every neighbour read in a pass sees
                // pre-pass values while writes go straight to pixels; border rows and columns are
                // never changed.
                System.arraycopy(ColorQuantizer.pixels, Y0 + ColorQuantizer.width, prevRow, nextRow, ColorQuantizer.width); // Copy next row.
                for (var X = 1; X < ColorQuantizer.width - 1; X++)
                {
                    var Y1 = currRow + X;
                    var withinTolerance =
                        isWithinTolerance(prevRow[Y1], prevRow[Y1 + 1 - 2], toleranceStep) &&
                        isWithinTolerance(prevRow[Y1], prevRow[Y1 + 1], toleranceStep) &&
                        isWithinTolerance(prevRow[Y1], prevRow[pr + X], toleranceStep) &&
                        isWithinTolerance(prevRow[Y1], prevRow[nextRow + X], toleranceStep);
                    if (!withinTolerance)
                    {
                        var cur = prevRow[Y1];
                        var alpha = findClosestValue(cur >>> 24, limitBits);
                        var red = findClosestValue((cur >> 16) & 0xFF, limitBits);
                        var green = findClosestValue((cur >> 8) & 0xFF, limitBits);
                        var blue = findClosestValue(cur & 0xFF, limitBits);
                        ColorQuantizer.pixels[Y0 + X] = (alpha << 24) | (red << 16) |
                            (green << 8) | blue;
                    }
                }

                var tmp = pr;
                pr = currRow;
                currRow = nextRow;
                nextRow = tmp;
            }
        }
    }

    /**
     * Each 8-bit channel is compared separately; with tolerance 4 a difference of 3 passes and 4
     * fails.
     */
    private static boolean isWithinTolerance(final int a, final int b, final int tolerance)
    {
        final var offsets = new int[] { 0, 8, 16, 24 };

        for (var offset : offsets)
        {
            var diff = ((a >> offset) & 0xff) - ((b >> offset) & 0xff);
            if (diff >= tolerance || diff <= -tolerance)
            {
                return false;
            }
        }

        return true;
    }
}

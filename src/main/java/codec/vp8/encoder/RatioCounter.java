/*
 * Turns a count and a scale into scale * 510 / count.
 */
package codec.vp8.encoder;

public class RatioCounter {
    private int count = 0;
    private int scale = 1;

    RatioCounter() {
    }

    final int getScale() {
        return scale;
    }

    final void setScale(int scale) {
        this.scale = scale;
    }

    final int getCount() {
        return count;
    }

    final void setCount(int count) {
        this.count = count;
    }

    /**
     * Counts below 2 give 0; e.g. scale 3, count 10 gives 1530 / 10 = 153.
     */
    final int computeRatio() {
        if (count > 1) {
            return scale * 510 / count;
        }
        return 0;
    }
}

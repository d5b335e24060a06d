/*
 * Adapts a java.awt.font.TextMeasurer to TextMetrics, passing both queries straight through.
 */
package app.textmetrics;

import java.awt.font.TextMeasurer;

public class TextMeasurerAdapter implements TextMetrics {
    private final TextMeasurer tm;

    public TextMeasurerAdapter(final TextMeasurer tm) {
        this.tm = tm;
    }

    @Override
    public int findBreak(final int start, final float maxAdvance) {
        return this.tm.getLineBreakIndex(start, maxAdvance);
    }

    @Override
    public float getWidth(final int start0, final int end) {
        float result = 0.0f;
        // An empty or reversed range yields 0 without consulting the measurer.
        if (start0 < end) {
            result = this.tm.getAdvanceBetween(start0, end);
        }
        return result;
    }
}

/*
 * Public holder for a low and high bound and a last value, which starts at Long.MIN_VALUE rather
 * than zero.
 */
package font.table;

final class NumericState {
    public double low;
    public double high;
    public long lastValue = Long.MIN_VALUE;

    public NumericState() {
    }
}

/*
 * Signed duration stored as a single long count of ticks, where a second is 10,000,000 ticks and a
 * day is 864,000,000,000. The constructors and tryCreate build the tick count from day, hour,
 * minute and second parts; the from* factories scale a double; the getters split the count back
 * into parts. Comparison, equality and hashing use only the ticks. copyTo is the only way to
 * change an existing instance, and getValue4 and clone use it to hand out copies.
 */
package app.convert;

import encoding.unicode.TextBuilder;
import java.math.BigDecimal;

public class TimeSpan extends ValueProvider<TimeSpan> implements Comparable<TimeSpan> {
    public static TimeSpan MaxValue = new TimeSpan(Long.MAX_VALUE);
    public static TimeSpan MinValue = new TimeSpan(Long.MIN_VALUE);
    public static TimeSpan Zero = new TimeSpan(0L);
    private long ticks;

    public TimeSpan() {}

    public TimeSpan(int hours, int minutes, int seconds) {
        // tryCreate writes its result through the array; with throwOverflow true it throws
        // ArgumentOutOfRangeException instead of returning false.
        long[] value = {this.ticks};
        tryCreate(0, hours, minutes, seconds, 0, true, value);
        this.ticks = value[0];
    }

    public TimeSpan(int days, int hours, int minutes, int seconds) {
        long[] scratch = {this.ticks};
        tryCreate(days, hours, minutes, seconds, 0, true, scratch);
        this.ticks = scratch[0];
    }

    public TimeSpan(long ticks) {
        this.ticks = ticks;
    }

    private static TimeSpan fromScaled(double value, long multiplier) {
        if (DoubleUtils.isNaN(value)) {
            throw new ArgumentException("Value cannot be NaN.", "value");
        }
        // The range check compares the unscaled value with the tick limits.
        if (DoubleUtils.isNegativeInfinity(value) || DoubleUtils.isPositiveInfinity(value) || value < MinValue.getTicks() || value > MaxValue.getTicks()) {
            throw new OverflowException("Outside range [MinValue,MaxValue]");
        }
        // Scales to whole milliseconds, rounds half up, then converts to ticks.
        // fromMilliseconds(1.5) gives 2 ms, or 20000 ticks; fromDays(0.5) gives 43,200,000 ms, or
        // 432,000,000,000 ticks.
        BigDecimal product = BigDecimal.valueOf(value * (multiplier / 10000L)).setScale(0, 4).multiply(BigDecimal.valueOf(10000L));
        // Rejects products outside the long range before longValue, which would otherwise keep
        // only the low-order bits.
        if (product.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) > 0 || product.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) < 0) {
            throw new OverflowException("Resulting timespan is too big.");
        }
        return new TimeSpan(product.longValue());
    }

    static boolean tryCreate(int days, int hours, int minutes, int seconds, int milliseconds, boolean throwOverflow, long[] retval) {
        // Hours, minutes and seconds become ticks first: 1 h 2 min 3 s is 3723 s, or 3,723,000 ms,
        // or 37,230,000,000 ticks.
        long totalMilliSeconds = ((((hours * 3600) + (minutes * 60) + seconds) * 1000L) + milliseconds) * 10000L;
        // Cleared first, so a failed call leaves 0 in retval.
        retval[0] = 0;
        boolean overflow = false;
        // Day ticks are added in long arithmetic. Each branch flags overflow when the sum lands on
        // the wrong side of an operand, such as a positive total turning negative.
        if (days > 0) {
            long t1 = ((long) days) * 864000000000L;
            if (totalMilliSeconds < 0) {
                long t2 = t1 + totalMilliSeconds;
                overflow = totalMilliSeconds > t2;
                totalMilliSeconds = t2;
            } else {
                totalMilliSeconds += t1;
                overflow = totalMilliSeconds < 0;
            }
        } else if (days < 0) {
            long t12 = ((long) days) * 864000000000L;
            if (totalMilliSeconds > 0) {
                long t22 = t12 + totalMilliSeconds;
                overflow = t22 > totalMilliSeconds;
                totalMilliSeconds = t22;
            } else {
                totalMilliSeconds += t12;
                overflow = totalMilliSeconds > 0;
            }
        }
        if (overflow) {
            if (throwOverflow) {
                throw new ArgumentOutOfRangeException("The timespan is too big or too small.");
            }
            return false;
        }
        retval[0] = totalMilliSeconds;
        return true;
    }

    public static boolean greaterThan(TimeSpan t1, TimeSpan t2) {
        // A null on either side gives false rather than an exception.
        return t1 != null && t2 != null && t1.getTicks() > t2.getTicks();
    }

    public static boolean lessThan(TimeSpan t1, TimeSpan t2) {
        return t1 != null && t2 != null && t1.getTicks() < t2.getTicks();
    }

    public static TimeSpan negate(TimeSpan t) {
        return t.negated();
    }

    public static int compare(TimeSpan t1, TimeSpan t2) {
        // Both arguments must be non-null; equalsValue has the same precondition.
        long ticks1 = t1.getTicks();
        long ticks2 = t2.getTicks();
        if (ticks1 < ticks2) {
            return -1;
        }
        if (ticks1 > ticks2) {
            return 1;
        }
        return 0;
    }

    public static boolean equalsValue(TimeSpan t1, TimeSpan t2) {
        return t1.getTicks() == t2.getTicks();
    }

    public static TimeSpan fromDays(double value) {
        return fromScaled(value, 864000000000L);
    }

    public static TimeSpan fromMilliseconds(double value) {
        return fromScaled(value, 10000L);
    }

    public static TimeSpan fromTicks(long value) {
        return new TimeSpan(value);
    }

    public int getDays() {
        return (int) (this.ticks / 864000000000L);
    }

    /**
     * Java's / and % truncate toward zero, so a negative span yields negative or zero parts; -1.5
     * hours gives hours -1 and minutes -30.
     */
    public int getHours() {
        return (int) ((this.ticks % 864000000000L) / 36000000000L);
    }

    public int getMinutes() {
        return (int) ((this.ticks % 36000000000L) / 600000000);
    }

    public int getSeconds() {
        return (int) ((this.ticks % 600000000) / 10000000);
    }

    public long getTicks() {
        return this.ticks;
    }

    /**
     * The fractional totals divide by the ticks per day (8.64E11) or per second (1.0E7).
     */
    public double getTotalDays() {
        return ((double) this.ticks) / 8.64E11d;
    }

    public double getTotalSeconds() {
        return ((double) this.ticks) / 1.0E7d;
    }

    public TimeSpan negated() {
        // Negating Long.MIN_VALUE overflows back to Long.MIN_VALUE, so MinValue cannot be negated.
        if (this.ticks != MinValue.getTicks()) {
            return new TimeSpan(-this.ticks);
        }
        throw new OverflowException("This TimeSpan value is MinValue and cannot be negated.");
    }

    @Override
    public Object clone() {
        return getValue4();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TimeSpan)) {
            return false;
        }
        return this.ticks == ((TimeSpan) obj).ticks;
    }

    @Override
    public int hashCode() {
        return LongOps.hashLong(this.ticks);
    }

    @Override
    public TimeSpan getValue4() {
        // Builds a new instance with the same ticks; clone and compareTo use it.
        TimeSpan result = new TimeSpan();
        copyTo(result);
        return result;
    }

    public void copyTo(TimeSpan result) {
        result.ticks = this.ticks;
    }

    @Override
    public int compareTo(TimeSpan other) {
        // Null sorts before every instance.
        if (other == null) {
            return 1;
        }
        return compare(getValue4(), other.getValue4());
    }

    @Override
    public String toString() {
        TextBuilder result = new TextBuilder(14);
        // The sign is written once and every part is printed as its absolute value. 1 day, 1 h 2
        // min 3 s and 5 ticks gives "1.01:02:03.0000005"; the day part is left out when it is
        // zero.
        if (this.ticks < 0) {
            result.append('-');
        }
        if (getDays() != 0) {
            result.append(Math.abs(getDays()));
            result.append('.');
        }
        result.append(IntegerOps.formatIntFormat(Math.abs(getHours()), "D2"));
        result.append(':');
        result.append(IntegerOps.formatIntFormat(Math.abs(getMinutes()), "D2"));
        result.append(':');
        result.append(IntegerOps.formatIntFormat(Math.abs(getSeconds()), "D2"));
        // The ticks left below one second, padded to seven digits.
        int decimals = (int) Math.abs(this.ticks % 10000000);
        if (decimals != 0) {
            result.append('.');
            result.append(IntegerOps.formatIntFormat(decimals, "D7"));
        }
        return result.toString();
    }
}

/*
 * Pairs a DateTime with a TimeSpan offset. getUtcDateTime subtracts the offset's ticks, and
 * equality and hashing compare only that UTC instant, so two values at different offsets can be
 * equal.
 */
package a.a.a.x5.b.a.array;

/**
 * A date and time with its offset from UTC (a DateTimeOffset): the clock time as read at the
 * place, and how far that place is ahead of UTC.
 */
public final class OffsetDateTime {
    private DateTime dateTime;
    private TimeSpan offset;

    public OffsetDateTime() {
        this(0L, TimeSpan.Zero.copy());
    }

    public OffsetDateTime(long ticks, TimeSpan offset) {
        this.dateTime = new DateTime(ticks);
        this.offset = offset;
    }

    /** A UTC time has a zero offset; any other is taken as it stands, with a zero offset. */
    public OffsetDateTime(DateTime dateTime) {
        this(dateTime, TimeSpan.Zero.copy());
    }

    public OffsetDateTime(DateTime dateTime, TimeSpan offset) {
        this.dateTime = dateTime;
        this.offset = offset;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public TimeSpan getOffset() {
        return offset;
    }

    /** The same instant in UTC: the clock time minus the offset. */
    public DateTime getUtcDateTime() {
        // 10:00 at +02:00 gives 08:00, built with kind 1.
        return new DateTime(dateTime.toTicks() - offset.getTicks(), 1L);
    }

    public void copyTo(OffsetDateTime target) {
        // copyTo and copy hand over the same DateTime and TimeSpan objects, not new ones.
        target.dateTime = this.dateTime;
        target.offset = this.offset;
    }

    public OffsetDateTime copy() {
        return new OffsetDateTime(dateTime, offset);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OffsetDateTime)) {
            return false;
        }
        // 10:00+02:00 equals 08:00+00:00, because both give the same UTC ticks.
        return getUtcDateTime().toTicks() == ((OffsetDateTime) o).getUtcDateTime().toTicks();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getUtcDateTime().toTicks());
    }
}

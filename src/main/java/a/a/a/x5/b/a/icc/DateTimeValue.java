/*
 * Holds an ICC dateTimeNumber as six public ints, filled by read from a ProfileReader and
 * compared, hashed and printed field by field.
 */
package a.a.a.x5.b.a.icc;

/**
 * An ICC dateTimeNumber: year, month, day, hours, minutes and seconds.
 */
public final class DateTimeValue {
    public int year;
    public int month;
    public int day;
    public int hours;
    public int minutes;
    public int seconds;

    /** Reads the six 16-bit fields in order. */
    void read(ProfileReader reader) {
        // The field order matches the stream layout; reading in any other order would swap values
        // between fields.
        year = reader.readUInt16();
        month = reader.readUInt16();
        day = reader.readUInt16();
        hours = reader.readUInt16();
        minutes = reader.readUInt16();
        seconds = reader.readUInt16();
    }

    public void copyTo(DateTimeValue target) {
        target.year = year;
        target.month = month;
        target.day = day;
        target.hours = hours;
        target.minutes = minutes;
        target.seconds = seconds;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DateTimeValue)) {
            return false;
        }
        DateTimeValue o = (DateTimeValue) obj;
        return o.year == year && o.month == month && o.day == day && o.hours == hours && o.minutes == minutes
                && o.seconds == seconds;
    }

    @Override
    public int hashCode() {
        // Packs the fields in mixed radix (13, 32, 24, 60, 60) so that equal values give equal
        // hashes; large years overflow int and simply wrap.
        return ((((year * 13 + month) * 32 + day) * 24 + hours) * 60 + minutes) * 60 + seconds;
    }

    @Override
    public String toString() {
        // %04d and %02d only pad, so a field wider than its width prints in full.
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hours, minutes, seconds);
    }
}

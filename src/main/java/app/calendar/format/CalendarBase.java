/*
 * Abstract base for calendars that answer date-part queries for a DateTime: day, month, year, era,
 * weekday and the supported range. It adds a read-only guard and cloning. checkWritable throws
 * once the read-only flag is set, and clone returns a shallow copy with that flag cleared.
 */
package app.calendar.format;

import a.a.a.x5.b.a.array.DateTime;
import app.convert.InvalidOperationException;

/**
 * Base of the calendars of this package. year and twoDigitYearMax start at -1 (unset); each
 * subclass substitutes its own default on the first read.
 */
public abstract class CalendarBase implements Cloneable {

    protected int year = -1;
    protected int twoDigitYearMax = -1;
    private boolean readOnly;

    protected CalendarBase() {
    }

    public abstract int getDayOfMonth(DateTime time);

    public abstract int getDayOfWeek(DateTime time);

    public abstract int getEra(DateTime time);

    public abstract int[] getEras();

    public abstract DateTime getMinDate();

    public abstract DateTime getMaxDate();

    public abstract int getMonth(DateTime time);

    public abstract int getYear(DateTime time);

    protected void checkWritable() {
        if (readOnly) {
            throw new InvalidOperationException("InvalidOperation_ReadOnly");
        }
    }

    protected void verifyWritable() {
        checkWritable();
    }

    @Override
    public Object clone() {
        try {
            CalendarBase copy = (CalendarBase) super.clone();
            // Cleared so that a clone of a read-only calendar can be changed.
            copy.readOnly = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot occur while this class implements Cloneable; it is rethrown unchecked so
            // callers need no catch.
            throw new InvalidOperationException(e.getMessage());
        }
    }
}

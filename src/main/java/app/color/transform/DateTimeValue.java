/*
 * Mutable value holding six integer date-time fields. `equals` compares all six fields. `copy`,
 * `clone` and `getValue4` each return a fresh instance filled by `copyTo`. `toString` renders the
 * fields as a bracketed list.
 */
package app.color.transform;

import app.convert.ObjectHelper;
import app.value.TypedValue;
import encoding.unicode.TextBuilder;

class DateTimeValue extends TypedValue<DateTimeValue> {

    public int year;

    public int month;

    public int day;

    public int hours;

    public int minutes;

    public int seconds;

    public DateTimeValue() {
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        // Null is rejected first, then the same reference returns true, and the type check guards
        // the cast below.
        if (ObjectHelper.isSameRef(null, obj)) {
            return false;
        }
        if (ObjectHelper.isSameRef(this, obj)) {
            return true;
        }
        if (!(obj instanceof DateTimeValue)) {
            return false;
        }
        DateTimeValue other = (DateTimeValue) obj;
        // The non-short-circuit &= evaluates all six comparisons; the result is true only if every
        // field matches.
        boolean rlt = true;
        rlt &= other.year == this.year;
        rlt &= other.month == this.month;
        rlt &= other.day == this.day;
        rlt &= other.hours == this.hours;
        rlt &= other.minutes == this.minutes;
        rlt &= other.seconds == this.seconds;
        return rlt;
    }

    @Override
    public Object getValue4() {
        // Returns a new copy, so changing the returned object never changes this one.
        return copy();
    }

    /**
     * Overwrites all six fields of `dest`, which must be non-null.
     */
    public final void copyTo(DateTimeValue dest) {
        dest.year = this.year;
        dest.month = this.month;
        dest.day = this.day;
        dest.hours = this.hours;
        dest.minutes = this.minutes;
        dest.seconds = this.seconds;
    }

    public final DateTimeValue copy() {
        DateTimeValue rlt = new DateTimeValue();
        copyTo(rlt);
        return rlt;
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        sb.appendFormat("[Year={0};", this.year);
        sb.appendFormat(" Month={0};", this.month);
        sb.appendFormat(" Day={0};", this.day);
        sb.appendFormat(" Hours={0};", this.hours);
        sb.appendFormat(" Minutes={0}", this.minutes);
        sb.appendFormat(" Seconds={0}]", this.seconds);
        return sb.toString();
    }

}

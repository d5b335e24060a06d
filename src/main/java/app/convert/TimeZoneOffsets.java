/*
 * Gives a time zone's UTC offset at a given time as a TimeSpan, or zero when the time's getKind()
 * returns 1; a null zone throws NullReferenceException.
 */
package app.convert;
import a.a.a.x5.b.a.array.DateTime;

import java.util.TimeZone;

public final class TimeZoneOffsets {
    public static TimeSpan getOffset(TimeZone timeZone, DateTime time) {
        if (timeZone != null) {
            return TimeSpan.fromMilliseconds((double) (time.getKind() == 1 ? 0 : timeZone.getOffset(time.toUnixMilliseconds())));
        }
        throw new NullReferenceException();
    }
}

/*
 * Returns a time zone's offset at a given instant as a TimeSpan; a null zone throws, and a
 * dateTime whose kind is 1 gets a zero offset without consulting the zone.
 */
package a.a.a.x5.b.a.array;

import app.convert.NullValueException;
import java.util.TimeZone;

public final class ZoneUtil
{
    public static TimeSpan offsetFor(TimeZone timeZone, DateTime dateTime) {
        if (timeZone == null) {
            throw new NullValueException();
        }
        int offset = 0;
        if (dateTime.getKind() != 1) {
            offset = timeZone.getOffset(dateTime.toUnixMillis());
        }
        return TimeSpan.fromMilliseconds(offset);
    }
}

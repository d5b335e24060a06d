/*
 * Orders objects for a given culture: two strings go to that culture's CompareInfo, and any other
 * pair falls back to the shared OrdinalComparer.invariant rules.
 */
package app.collections;

import a.a.a.x5.b.a.calendar.CompareInfo;
import a.a.a.x5.b.a.calendar.Locale2;
import app.fax.tasks.Annotation2;
import java.util.Comparator;
import app.convert.NullArgumentException;

@Annotation2
public class CultureComparer implements Comparator {

    private CompareInfo compareInfo;

    public CultureComparer(Locale2 culture) {
        if (culture == null) throw new NullArgumentException("culture");
        this.compareInfo = culture.getCompareInfo();
    }

    public static CultureComparer getDefault() {
        // Builds a new comparer on each call from whatever culture is current at that moment.
        return new CultureComparer(Locale2.getCurrent());
    }

    public int compare(Object x, Object y) {
        if (x instanceof String && y instanceof String)
            return this.compareInfo.compare((String) x, (String) y, 1L);
        return OrdinalComparer.invariant.compare(x, y);
    }


}

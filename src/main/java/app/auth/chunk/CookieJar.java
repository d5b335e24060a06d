/*
 * Holds cookies in insertion order in an ArrayList; add scans the whole list, so adding costs time
 * linear in the count, and a replacing cookie takes the old one's slot rather than moving to the
 * end.
 */
package app.auth.chunk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The cookies a response set (CookieCollection). Adding a cookie whose name, domain and path
 * (names and domains without case) equal one already held replaces that one.
 */
public class CookieJar implements Iterable<Cookie> {
    private final List<Cookie> cookies = new ArrayList<Cookie>();

    public final void add(Cookie cookie) {
        for (int i = 0; i < this.cookies.size(); i++) {
            Cookie c = this.cookies.get(i);
            if (same(c.getName(), cookie.getName(), true) && same(c.getDomain(), cookie.getDomain(), true)
                    && same(c.getPath(), cookie.getPath(), false)) {
                this.cookies.set(i, cookie);
                return;
            }
        }
        this.cookies.add(cookie);
    }

    private static boolean same(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            // Two nulls count as equal; a null never equals a string.
            return a == b;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    public final int size() {
        return this.cookies.size();
    }

    public final Cookie get(int index) {
        return this.cookies.get(index);
    }

    @Override
    public final Iterator<Cookie> iterator() {
        // This is the list's own iterator, so removing through it removes from the jar.
        return this.cookies.iterator();
    }
}

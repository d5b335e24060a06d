/*
 * Stateless static helpers that read a classpath resource into a byte array, deep-copy point
 * arrays, and test array items against an ObjectFilter.
 */
package doc.render.convert;

import a.a.a.x5.b.a.array.ObjectFilter;
import app.imaging.FloatPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small shared helpers: embedded resource bytes, point-array copies and array filters.
 */
public final class ResourceLoader {

    private ResourceLoader() {
    }

    /** The bytes of the embedded resource of that name, or null when it is missing. */
    public static byte[] loadBytes(String name) {
        // The leading slash makes the name absolute on the classpath rather than relative to this
        // class's package, and try-with-resources closes the stream on every path.
        try (InputStream in = ResourceLoader.class.getResourceAsStream("/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream and never returns 0 for a non-empty buffer, so the
            // loop ends only at the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A read failure gives null, the same result as a missing resource.
            return null;
        }
    }

    /** A deep copy of the points (each point copied), or null for null. */
    public static FloatPoint[] copyOf(FloatPoint[] points) {
        if (points == null) {
            return null;
        }
        FloatPoint[] copy = new FloatPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            // Null entries stay null instead of being copied.
            copy[i] = points[i] == null ? null : points[i].copy();
        }
        return copy;
    }

    /** Whether the filter matches every item. */
    public static <T> boolean allMatch(T[] items, ObjectFilter<T> filter) {
        // An empty array gives true, and a null array throws when the loop starts.
        for (T item : items) {
            if (!filter.matches(item)) {
                return false;
            }
        }
        return true;
    }

    /** The index of the first item the filter matches, or -1. */
    public static <T> int findFailedIndex(T[] items, ObjectFilter<T> filter) {
        for (int i = 0; i < items.length; i++) {
            // This returns the first index the filter accepts. For example, a filter that matches
            // nulls over {a, null, null} gives 1.
            if (filter.matches(items[i])) {
                return i;
            }
        }
        return -1;
    }
}

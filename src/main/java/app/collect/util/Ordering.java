/*
 * Base for Comparator orderings; getInstance hands out one shared NaturalOrdering for any T.
 */
package app.collect.util;

import app.fax.tasks.TypeMarker;

import java.util.Comparator;

@TypeMarker
public abstract class Ordering<T> implements Comparator<T> {
    private static Ordering NATURAL = new NaturalOrdering<>();

    public static <T> Ordering<T> getInstance() {
        return NATURAL;
    }
}

package xml.schema.model;

import java.util.Comparator;

/**
 * Uses the raw Comparator type, so compared values are plain Objects.
 */
final class SortComparator implements Comparator {
}

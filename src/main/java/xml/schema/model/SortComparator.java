package xml.schema.model;

import java.util.Comparator;

/**
 * Uses the raw Comparator type, so compared values are plain Objects.
 * Orders node iterators by the node each stands on: an iterator whose node comes later in
 * document order sorts first, iterators on the same node are equal (see ChoiceIterator, which
 * keeps set-aside iterators in this order and resumes the last one).
 */
final class SortComparator implements Comparator {
	/** The comparer ChoiceIterator sorts its pending iterators with. */
	static final SortComparator DEFAULT = new SortComparator();

	@Override
	public int compare(Object o1, Object o2) {
		BaseIterator first = o1 instanceof BaseIterator ? (BaseIterator) o1 : null;
		BaseIterator second = o2 instanceof BaseIterator ? (BaseIterator) o2 : null;
		if (first == null)
			return -1;
		if (second == null)
			return 1;
		// NodeCursor.compare: 0 before, 1 after, 2 same node, 3 not in one tree.
		switch (first.getCurrent().compare(second.getCurrent())) {
		case 2:
			return 0;
		case 1:
			return -1;
		default:
			return 1;
		}
	}
}

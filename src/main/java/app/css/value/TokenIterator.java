/*
 * Steps through the children of a tree node in order, skipping those the filter accepts, or none
 * when the filter is null. hasNext() does the advancing and stores the child it finds, while
 * next() and getCurrent() only return that child. So hasNext() must be called before each read,
 * and calling it twice skips a child.
 */
package app.css.value;

import app.text.tree.TreeNodeApi;
import a.a.a.x5.collections.Enumerator;

final class TokenIterator implements Enumerator {
    private TokenFilter filter;                                                 // Iterator filter
    private TreeNodeApi tree;                                                      // Tree
    private TreeNodeApi current;                                                   // Current
    /**
     * Position of the next child to examine; it only ever increases.
     */
    private int index;                                                          // Index

    public TokenIterator(TreeNodeApi tree, TokenFilter filter) {
        this.tree = tree;
        this.filter = filter;
    }

    public final TreeNodeApi getCurrent() {
        return current;
    }

    @Override
    public final void dispose() {
        tree = null;
    }

    @Override
    public final boolean hasNext() {
        if (index >= tree.childCount())
            return false;

        while (index < tree.childCount()) {
            TreeNodeApi node = tree.childAt(index++);

            // Check for filter
            if (filter == null) {
                current = node;
                return true;
            }

            // Skip items the filter matches
            if (!filter.accept(node)) {
                current = node;
                return true;
            }
        }

        return false;
    }

    @Override
    public final Object next() {
        return current;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}

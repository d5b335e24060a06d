/*
 * Countable collection of Node2 children that can be enumerated, added to and removed from.
 */
package app.pdf.tree;

import app.collections4.Enumerable;

public interface NodeCollection extends Enumerable<Node2> {
    void addChild(Node2 child);

    void removeChild(Node2 child);

    int getCount();
}

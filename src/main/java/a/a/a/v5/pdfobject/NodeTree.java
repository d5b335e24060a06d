/*
 * Declares a collection of Node2 objects looked up by index, with a cursor, a source and removal
 * by level.
 */
package a.a.a.v5.pdfobject;

import app.collections3.ElementCollection;

public interface NodeTree {
	Node2 getNode(long index);

	void addNode(Node2 node);

	void clear();

	ElementCollection getCursor();

	Node2 getSource();

	void remove(int level);
}

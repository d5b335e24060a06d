/*
 * Node kind that exposes its child nodes as an IndexedList of Node2.
 */
package xmp.model2;

import a.a.a.x5.collections.IndexedList;

public interface ParentNode extends Node2 {
	IndexedList<Node2> getChildren();
}

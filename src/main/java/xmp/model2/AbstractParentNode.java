/*
 * Base for nodes that own a child list. The list is created once per instance, and getChildren
 * returns that same object, so children are added or removed through it.
 */
package xmp.model2;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;

public abstract class AbstractParentNode implements ParentNode {

	private final GrowableList<Node2> children;

	protected AbstractParentNode() {
		children = new GrowableList<Node2>();
	}

	@Override
	public IndexedList<Node2> getChildren() {
		return children;
	}

}

/*
 * Carries the details of one document change to NodeListener callbacks, fixed at construction and
 * read through getters.
 */
package xml.schema.model;

/**
 * What changed in a document: the node, its parent, and for a value change the old and new value.
 */
public class NodeEvent {

	private final TreeNode node;
	private final TreeNode parent;
	private final String oldValue;
	private final String newValue;

	public NodeEvent(TreeNode node, TreeNode parent, String oldValue, String newValue) {
		this.node = node;
		this.parent = parent;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public TreeNode getNode() {
		return node;
	}

	public TreeNode getParent() {
		return parent;
	}

	public String getOldValue() {
		return oldValue;
	}

	public String getNewValue() {
		return newValue;
	}
}

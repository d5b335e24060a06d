/*
 * Tree in which evaluateChildren passes the same node and context to every child, depth first in
 * insertion order. Here it does nothing else, so a node without children ends the recursion.
 */
package app.schema.validate;

import app.fax.tasks.Node2;
import java.util.ArrayList;
import java.util.List;

public class TreeNode extends Node2 {
   private List<TreeNode> children = new ArrayList<>();
   
	public TreeNode() {
	}

	public final void addChild(TreeNode node) {
	   this.children.add(node);
	}

	public void evaluateChildren(Object node, ParseContext3 context) {
		for (TreeNode item: this.children) {
			item.evaluateChildren(node, context);
		}
	}

	public boolean hasChildren() {
		return !this.children.isEmpty();
	}
}

/*
 * Wraps a Node3 so that createTest can build a NodeTest which receives this wrapper.
 */
package app.schema.validate;

final class NodeTestWrapper {
	private Node3 node;

	public NodeTestWrapper(Node3 node) {
		this.node = node;
	}

   public final NodeCursor createTest() {
      return new NodeTest(this);
   }

	public final Node3 getNode() {
		return this.node;
	}
}

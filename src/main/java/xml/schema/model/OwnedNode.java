package xml.schema.model;

/**
 * One NodeBase slot per node, stored and returned by the implementer.
 */
interface OwnedNode {
	public void setUserData(NodeBase value);
	public NodeBase getUserData();
}

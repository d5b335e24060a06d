package xml.schema.model;

/**
 * One ChildNode slot per node, stored and returned by the implementer.
 */
interface OwnedNode {
	public void setUserData(ChildNode value);
	public ChildNode getUserData();
}

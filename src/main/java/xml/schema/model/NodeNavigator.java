/*
 * Gives access to the tree node that a cursor stands on.
 */
package xml.schema.model;

/** A cursor that stands on a node of a document tree and hands that node out. */
interface NodeNavigator
{
	TreeNode getNode();
}

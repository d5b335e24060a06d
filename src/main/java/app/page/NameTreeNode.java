package app.page;

import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.Node2;

/** Name tree node.
 * The 'Kids' collection of the NameTreeNode are NameTreeNode objects.
 * Use the getEntries() method to obtain a list of naming tree node entries.
 *
 */
public interface NameTreeNode extends Node2
{
	@Override
	ParseContext getContext();
	/**
	 * Returns the child nodes; getEntries holds this node's own key-value pairs.
	 */
	NameTreeNode[] getChildren();
	KeyValuePair[] getEntries();
}

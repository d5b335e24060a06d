/*
 * Presents a GrowableArrayList as a NodeList, reading the count, the items and the enumeration
 * directly from it.
 */
package xml.schema.model;
import app.collections3.ElementEnumerator;

import java.util.Iterator;

final class NodeListWrapper extends NodeList
{
	private app.collections3.GrowableArrayList values;
	
	public NodeListWrapper (app.collections3.GrowableArrayList values)
	{
		this.values = values;
	}
	
	@Override
	public final int getCount ()
	{
		return values.size ();
	}
	
	@Override
	public final app.collections3.ElementEnumerator getEnumerator ()
	{
		return values.getEnumerator ();
	}
	
	@Override
	public final Iterator iterator ()
	{
		return getEnumerator ();
	}
	
	@Override
	public final TreeNode getItem (int index)
	{
		// Negative indexes, and indexes at or after the size, return null instead of throwing.
		if (index < 0 || values.size () <= index)
			return null;
		return (TreeNode) values.itemAt (index);
	}
}

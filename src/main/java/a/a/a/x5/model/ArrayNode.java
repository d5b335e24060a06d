/*
 * Holds an array of Item entries next to the Header reference inherited from Node2; the array is
 * stored and returned as the same reference.
 */
package a.a.a.x5.model;

public final class ArrayNode extends Node2
{
	private Item[] items;
	public final void setItems(Item[] value)
	{
		items = value;
	}
	public final Item[] getItems()
	{
		return items;
	}	
}

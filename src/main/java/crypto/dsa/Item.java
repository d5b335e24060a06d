/*
 * An empty placeholder type with only a no-argument constructor and no state.
 */
package crypto.dsa;

/**
 * An object identifier (Oid), the element type of ItemList. Nothing in the library reads its
 * value or friendly name, so it carries none.
 */
public class Item {
	public Item() {
	}
}

package shape;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds ShapeBundle entries in insertion order; duplicates and nulls are kept as given.
 */
public class ShapeList {
	
	private final List<ShapeBundle> items = new ArrayList<ShapeBundle>();
	
	/**
	 * Returns the live list, so changes made through it change this object.
	 */
	public List<ShapeBundle> getItems() {
		return items;
	}
	
	/** The bundles, as the stroke painters walk them (the same live list). */
	public List<ShapeBundle> getBundles() {
		return getItems();
	}

	public void addItem(ShapeBundle bundle) {
		items.add(bundle);
	}
		
}

/*
 * Interns names in a per-table map, so repeated text gives the same String instance. add, intern
 * and the char-slice overload all go through one lookup, while get only reads.
 */
package xml.schema.model;

import java.util.HashMap;

/**
 * Atomizes names: add returns the one stored string equal to the given text, so names from the
 * same table can be compared by reference.
 */
public class NameTable {

	private final HashMap<String, String> names = new HashMap<String, String>();

	public String add(String name) {
		if (name == null) {
			return null;
		}
		// The first instance added becomes the stored one. Two separate String objects both
		// spelling "a" make add return the first each time.
		String stored = names.get(name);
		if (stored == null) {
			names.put(name, name);
			stored = name;
		}
		return stored;
	}

	public String add(char[] chars, int offset, int length) {
		// The slice is copied into a new String and then atomized, so the stored string never
		// shares the caller's array.
		return add(new String(chars, offset, length));
	}

	/** The stored string equal to name, or null when it was never added. */
	public String get(String name) {
		return (name == null) ? null : names.get(name);
	}

	public final String intern(String name) {
		return add(name);
	}
}

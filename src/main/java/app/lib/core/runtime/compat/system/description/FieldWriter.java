/*
 * Backs a Describable's output with an insertion-ordered map; because a repeated write replaces
 * the value in place, the order stays that of each name's first write.
 */
package app.lib.core.runtime.compat.system.description;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the named values a Describable writes, in the order written; a name written again
 * replaces its value.
 */
public class FieldWriter {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void write(String name, Object value) {
		this.values.put(name, value);
	}

	public void writeLong(String name, long value) {
		this.values.put(name, Long.valueOf(value));
	}

	public void writeInt(String name, int value) {
		this.values.put(name, Integer.valueOf(value));
	}

	/**
	 * Returns null both for a name never written and for one written with null; contains tells the
	 * two apart.
	 */
	public Object getValue(String name) {
		return this.values.get(name);
	}

	public boolean contains(String name) {
		return this.values.containsKey(name);
	}

	public int getCount() {
		return this.values.size();
	}
}

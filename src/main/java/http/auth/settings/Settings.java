/*
 * Name-to-value table that can copy another Settings and reads longs with a wildcard fallback.
 */
package http.auth.settings;

import app.collections3.Comparers;
import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.collections3.HashCodeProviders;
import app.value.ValueConverter;

public class Settings {
	private DoubleHashTable values;

	/**
	 * Entries are copied only from another Settings. A null scheme or any other object leaves the
	 * table empty.
	 */
	public Settings(Object scheme) {
		this.values = new DoubleHashTable(HashCodeProviders.getDefault(), Comparers.getDefault());

		if (scheme == null)
			return;

		if (!ValueConverter.isInstanceOf(scheme, Settings.class))
			return;

		for (String id : ((ElementCollection<String>) ((Settings) scheme).values.keyCollection())) {
			this.values.addOrReplace(id, ((Settings) scheme).values.get(id));
		}
	}

	/**
	 * The lookup tries the exact name first, then the "*" key, then a fixed default. With only "*"
	 * set, any unknown name returns the value stored under "*".
	 */
	public long getLong(String name) {
		Object value = this.values.get(name);
		if (value == null)
			value = this.values.get("*");

		if (value == null)
			return ValueConverter.toUnsignedInt(2, 9);

		return ValueConverter.requireNonNull(value, long.class).longValue();
	}
}

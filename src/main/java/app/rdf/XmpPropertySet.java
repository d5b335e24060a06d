/*
 * Keeps string properties under ordinal keys for subclasses. It provides value-based equality and
 * a hash code that ignores the order of entries. Subclasses read and write the protected map
 * directly or go through setProperty, which they may override to filter names.
 */
package app.rdf;

import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringComparer;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;

public abstract class XmpPropertySet {
	protected final HashDictionary<String, String> properties;
	protected XmpPropertySet() {
		properties = new HashDictionary<String, String>(StringComparer.getOrdinalComparer());
	}
	/**
	 * Adds the key when it is absent and otherwise replaces its value, so a key is never stored
	 * twice.
	 */
	public void setProperty(final String key, final String value) {
		if (!properties.containsKey(key)) {
			properties.add(key, value);
		} else {
			properties.set(key, value);
		}
	}
	/**
	 * Returns null both for a missing key and for a key stored with a null value.
	 */
	public final String getProperty(final String key) {
		if (!this.properties.containsKey(key)) {
			return null;
		}
		return this.properties.get(key);
	}
	/**
	 * Specialized collection equating method. It reacts on NULL references and compares the
	 * properties by value.
	 */
	public final boolean equalsProperties(final XmpPropertySet obj) {
		if (obj == null) {
			return false;
		}
		// The same map instance is equal to itself, so the comparison stops here.
		if (ArrayUtil.refEquals(this.properties, obj.properties)) {
			return true;
		}
		if (this.properties.size() != obj.properties.size()) {
			return false;
		}
		// Sizes already match at this point, so two empty maps are equal.
		if (this.properties.size() == 0) {
			return true;
		}
		final HashDictionary.HashEnumerator<String, String> enumerator = this.properties
			.openEnumerator();
		try {
			while (enumerator.hasNext()) {
				final KeyValuePair<String, String> pair = enumerator.next();
				// With equal sizes, finding every key of this map in the other map means the key
				// sets match. Only the values are then compared, using comparison mode 5.
				if (!obj.properties.containsKey(pair.getKey())
					|| !StringUtils2.equalsWithComparison(pair.getValue(),
						obj.properties.get(pair.getKey()), (short) 5)) {
					return false;
				}
			}
		} finally {
			if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
				enumerator.dispose();
			}
		}
		return true;
	}
	/**
	 * Overridden object equating method. Calls equalsProperties(XmpPropertySet) to compare two
	 * objects.
	 */
	@Override
	public boolean equals(final Object other) {
		if (other == this) {
			return true;
		}
		// Any XmpPropertySet subclass can match another subclass, because only the properties are
		// compared.
		if (!(other instanceof XmpPropertySet)) {
			return false;
		}
		return this.equalsProperties((XmpPropertySet)other);
	}
	/**
	 * Overridden hash code generator. Just provides same hash codes for the equal objects.
	 */
	@Override
	public int hashCode() {
		final HashDictionary.HashEnumerator<String, String> enumerator = this.properties
			.openEnumerator();
		// The lowercased key and value hashes are summed, so the order of entries does not change
		// the result, and a null value adds 0. An empty set hashes to 457953522 + 13 = 457953535.
		int hash = 13;
		try {
			while (enumerator.hasNext()) {
				final KeyValuePair<String, String> pair = enumerator.next();
				hash += StringUtils2.toLowerCurrent(pair.getKey()).hashCode();
				hash += pair.getValue() == null ? 0 : StringUtils2.toLowerCurrent(pair.getValue()).hashCode();
			}
		} finally {
			if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
				enumerator.dispose();
			}
		}
		return (457953522 + hash);
	}
}

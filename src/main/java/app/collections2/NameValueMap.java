/*
 * Keeps a list of string values for each name on top of KeyedList and returns them either as one
 * comma-joined string or as an array. setValue and addValue replace a name's list with a single
 * value, appendValue adds to the list, and the getters join or copy the stored list on every call.
 * copyTo fills a cache of joined values for each entry, and every mutator in this class clears
 * that cache first so a later copy sees current data.
 */
package app.collections2;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.collections.ObjectArrayList;
import app.text.buffer.TextBuilder;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import app.fax.tasks.Annotation2;

@Annotation2
public class NameValueMap extends KeyedList {
	private String[] cachedKeys;
	/**
	 * Joined values by entry index, built lazily by copyTo; null means the cache must be rebuilt.
	 */
	private String[] cachedValues;
	private void clearCache() {
		this.cachedKeys = null;
		this.cachedValues = null;
	}
	private static String joinValues(final ObjectArrayList values) {
		if (values == null) {
			return null;
		}
		final int count = values.size();
		String result;
		// An entry with an empty list reads the same as a missing name: null.
		if (count == 0) {
			result = null;
		}
		else if (count == 1) {
			result = (String)values.get(0);
		}
		else if (count == 2) {
			result = StringUtils2.concatObjects((String)values.get(0), ',', (String)values.get(1));
		}
		else {
			// The capacity is the total length of the values plus one per value, which covers the
			// count-minus-one commas: "ab", "c", "de" give 3 + 5 = 8 for the 7-character
			// "ab,c,de".
			int cap = count;
			for (int i = 0; i < count; i++) {
				cap += ((String)values.get(i)).length();
			}
			final TextBuilder sb = new TextBuilder((String)values.get(0), cap);
			for (int i = 1; i < count; i++) {
				sb.append(',');
				sb.appendObject(values.get(i));
			}
			result = sb.toString();
		}
		return result;
	}
	private static String[] toStringArray(final ObjectArrayList values) {
		if (values == null) {
			return null;
		}
		final int count = values.size();
		// An empty list yields null, not an empty array.
		if (count == 0) {
			return null;
		}
		final String[] result = new String[count];
		values.copyAllTo(SystemArray.wrapVector(result));
		return result;
	}
	public void addValue(final String name, final String value) {
		this.setValue(name, value);
	}
	public String getValue(final String name) {
		return this.getJoinedValue(name);
	}
	public void appendValue(final String name, final String value) {
		this.clearCache();
		// Appending a null value to a new name still creates the entry with an empty list, which
		// reads back as null.
		ObjectArrayList newValues = (ObjectArrayList)this.lookupValue(name);
		if (newValues == null) {
			newValues = new ObjectArrayList();
			if (value != null)
				newValues.add(value);
			this.addEntry(name, newValues);
		}
		else {
			if (value != null)
				newValues.add(value);
		}
	}
	public String getJoinedValue(final String name) {
		return joinValues((ObjectArrayList)this.lookupValue(name));
	}
	public void setValue(final String name, final String value) {
		this.clearCache();
		final ObjectArrayList newValues = new ObjectArrayList();
		if (value != null) {
			newValues.add(value);
			this.setValue(name, newValues);
		}
		else
			this.setValue(name, (Object) null);
	}
	public String getJoinedValueAt(final int index) {
		return joinValues((ObjectArrayList)this.valueAt(index));
	}
	public String[] getValues(final String name) {
		return toStringArray((ObjectArrayList)this.lookupValue(name));
	}
	public String getKeyAt(final int index) {
		return this.keyAt(index);
	}
	@Override
	public void copyTo(final SystemArray dest, final int start) {
		if (dest == null) {
			throw new NullArgumentException("dest", "Null argument - dest");
		}
		if (start < 0) {
			throw new ArgumentOutOfRangeException("index", "index is less than 0");
		}
		if (dest.getRank() > 1) {
			throw new ArgumentException("dest", "multidim");
		}
		if (dest.getTotalLength() - start < this.size()) {
			throw new ArgumentException(
					"The number of elements in the collection is greater than the available space from index to the end of the destination array");
		}
		// Built once for each state and reused by later copies until a mutator clears it; only the
		// joined values are copied, never the keys.
		if (this.cachedValues == null) {
			this.cachedValues = null;
			final int count = this.size();
			this.cachedValues = new String[count];
			for (int i = 0; i < count; ++i) {
				this.cachedValues[i] = this.getJoinedValueAt(i);
			}
		}
		SystemArray.copyRange(SystemArray.wrapVector(this.cachedValues), 0, dest, start, this.cachedValues.length);
	}
	public void removeKey2(final String name) {
		this.clearCache();
		this.removeKey(name);
	}
}

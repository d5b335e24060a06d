/*
 * Keeps TIFF fields in a dictionary keyed by tag, each marked with a group number; storing a field
 * replaces any earlier field with the same tag, and reads filter by group.
 */
package app.document;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NullArgumentException;
import app.image.exiftags.TagTable;
import app.tiff.field.Rational;
import app.tiff.field.TiffField;
import imaging.tiff.value.AsciiValue;
import imaging.tiff.value.RationalArray;
import imaging.tiff.value.UnsignedShortArrayValue;

public class EntryMap {

	private final HashDictionary<Integer,Entry> entries = new HashDictionary<Integer,Entry>();

	protected final void putObject(int kind, Rational data, int itemType) {
		RationalArray array = new RationalArray(kind);
		array.setValues(new Rational[] { data });
		Entry.put(entries, array, -1);
	}

	/**
	 * A group of -1 first empties the map, then stores each field in its existing or default
	 * group; any other group is forced on every field. A null array stores nothing, and a null
	 * element throws after the earlier elements are already stored.
	 */
	protected final void putAll(int ignore, TiffField[] values) {
		if (-1 == ignore) {
			entries.clear();
		}
		
		if (null != values) {
			int nullable = values.length;
			for (int idx = 0; idx < nullable; ++idx) {
				Entry.put(entries, values[idx], ignore);
			}
		}
	}

	protected final void putIntEntry(int tag, int value, int ignore) {
		UnsignedShortArrayValue array = new UnsignedShortArrayValue(296);
		array.setValues(new int[] {value});
		Entry.put(entries, array, -1);
	}
	
	protected final void putString(int tag, String val, int ignore) {
		AsciiValue element = new AsciiValue(306);
		element.setText(val);
		Entry.put(entries, element, -1);
	}
	
	/**
	 * Looks up a tag, not a group, since the dictionary keys are tags.
	 */
	protected final boolean hasEntry(int type) {
		return entries.containsKey(type);
	}
	
	/**
	 * Group -1 matches every entry; the result follows the dictionary's enumeration order, and the
	 * enumerator is disposed even if iteration throws.
	 */
	protected final TiffField[] collectByType(int type) {
		GrowableList list = new GrowableList();
		HashDictionary.ValueCollection.ValueEnumerator<Integer, Entry> iter = entries.values().getEnumerator();

		try {
			while (iter.hasNext()) {
				Entry item = iter.next();
				if (type == -1 || item.getKind() == type) {
					list.addItem(item.getObject());
				}
			}
		} finally {
			if (ValueConverter.isIteratorOf(iter, Disposable2.class)) {
				iter.dispose();
			}
		}
		return (TiffField[]) list.toArray(new TiffField[0]);
	}
	
	final static class Entry {
		private TiffField object;
		private int kind;

		private Entry() {}
		
		public static void put(HashDictionary<Integer, Entry> dest, TiffField value, int type) {
			if (value == null) {
				throw new NullArgumentException("value");
			}
			
			int tag = value.getTag();
			
			// -1: keep the existing group of the tag, else use the default group
			if (type == -1) {
				if (dest.containsKey(tag)) {
					type = dest.get(tag).kind;
				} else if (TagTable.getTagGroups().containsKey(tag)) {
					type = TagTable.getTagGroups().get(tag);
				} else {
					type = 0;
				}
			}
			
			Entry entry = new Entry();
			entry.object = value;
			entry.kind = type;
			// Because set overwrites, a tag stored again keeps only the newest field and its newly
			// resolved group.
			dest.set(Integer.valueOf(value.getTag()), entry);
		}
		
		public final int getKind() {
			return this.kind;
		}
		
		final TiffField getObject() {
			return object;
		}
		
		@Override
		public final String toString() {
			// A missing field is coerced as null rather than throwing.
			TiffField field = this.object;
			return ValueConverter.coerce(field != null ? field.getValue() : null, String.class);
		}
	}
	
}

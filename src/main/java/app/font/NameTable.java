/*
 * Stores localized name strings for name IDs 1, 2, 4 and 6, one map per ID keyed by locale id;
 * every other ID is ignored by setName and yields null from the getters. getNameOrDefault prefers
 * locale 1033 and falls back to the first stored value. getFontNames pairs each ID 4 entry with
 * the ID 1 name of the same locale.
 */
package app.font;

import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.InvalidStateException;
import app.collections4.KeyValuePair;
import app.map.ObjectMap;
import app.util.BinaryUtils;

import java.util.Iterator;

public class NameTable {
	private final ObjectMap nameTable1 = new ObjectMap();
	private final ObjectMap nameTable2 = new ObjectMap();
	private final ObjectMap nameTable4 = new ObjectMap();
	private final ObjectMap nameTable6 = new ObjectMap();
	
	/**
	 * Returns the first value in the map's own iteration order, or null when the map is empty.
	 */
	private static Object firstValue(ObjectMap map) {
		Iterator iterator = map.getValues().enumerator();
		if (iterator.hasNext()) {
			return iterator.next();
		}
		return null;
	}
	
	private ObjectMap tableFor(int nameID) {
		switch (nameID) {
		case 1 : return nameTable1;
		case 2 : return nameTable2;
		case 4 : return nameTable4;
		case 6 : return nameTable6;
		}
		return null;
	}
	
	public String getRequiredName(int nameID) {
		String name = getNameOrDefault(nameID);
		if (name == null) {
			throw new InvalidStateException("Requested a name string that is not present in the font.");
		}
		return name;
	}
	
	public String getName(int nameID, int localeID) {
		ObjectMap table = tableFor(nameID);
		if (table == null) {
			return null;
		}
		
		if (table.size() <= 0) {
			return null;
		}
		
		String name = ValueConverter.coerce(table.get(localeID), String.class);
		
		return name;
	}
	
	public void setName(int nameID, int localeID, String value) {
		
		// Values that BinaryUtils.isNonEmpty rejects are dropped without touching any table.
		if (!BinaryUtils.isNonEmpty(value)) {
			return;
		}
		ObjectMap table = tableFor(nameID);
		if (table != null) {
			table.put(localeID, value);
		}
	}
	
	public String getNameOrDefault(int nameID) {
		ObjectMap table = tableFor(nameID);
		if (table == null) {
			return null;
		}
		
		if (table.size() <= 0) {
			return null;
		}
		// 1033 is the English (United States) locale.
		String value = (String) table.get(1033);
		if (value == null) {
			value = (String) firstValue(table);
		}
		return value;
	}
	
	/**
	 * Returns the values in map order; null for unsupported IDs and an empty array for an empty
	 * table.
	 */
	public String[] getAllNames(int nameID) {
		ObjectMap table = tableFor(nameID);
		if (table == null) {
			return null;
		}
		
		String[] names = new String[table.size()];
		
		int index = 0;
		
		Iterator iterator = table.getValues().iterator();
		while (iterator.hasNext()) {
			names[index] = (String) iterator.next();
			index++;
		}
		
		return names;
	}
	
	final NameRecord[] getFontNames() {
		ObjectMap subfamilyTable = tableFor(4);
		ObjectMap familyTable = tableFor(1);
		// Null when either table is empty; otherwise one record per ID 4 entry.
		if (subfamilyTable.size() == 0 || familyTable.size() == 0) {
			return null;
		}
		
		NameRecord[] names = new NameRecord[subfamilyTable.size()];
		Iterator iterator = subfamilyTable.enumerator();
		
		int index;
		try {
			for (index = 0; iterator.hasNext();) {
				
				KeyValuePair subfamily = (KeyValuePair) iterator.next();
				String family = (String) familyTable.get(subfamily.getKey());
				
				// The family lookup falls back from the subfamily's locale to 1033, then to the
				// first family stored. Example: ID 4 in locales 1033 and 1036 with ID 1 only in
				// 1033 gives two records sharing that family.
				if (family == null) {
					family = (String) familyTable.get(1033);
					if (family == null) {
						family = (String) firstValue(familyTable);
					}
				}
				names[index++] = new NameRecord(family, (String) subfamily.getValue());
			}
		} finally {
			if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
				((Disposable2) iterator).dispose();
			}
		}
		
		return names;
	}
}

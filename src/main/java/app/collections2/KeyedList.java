/*
 * Base for string-keyed collections that keep every added entry in insertion order and also index
 * the first entry of each key for lookup. entries holds all KeyedListEntry objects, including
 * repeated keys. dictionary maps each non-null key to its first entry, and nullKeyEntry plays that
 * role for the null key. Subclasses read and write through the protected methods, and enumeration
 * yields keys by position.
 */
package app.collections2;

import app.collections.Attributes;
import app.collections.Buffer2;
import app.collections.Cursor2;
import app.collections.CultureComparer;
import app.collections.CultureHashCodeProvider;
import app.collections.Hasher;
import app.collections.ObjectArrayList;
import app.collections.Traversable;
import app.fax.tasks.Annotation2;
import app.convert.InvalidStateException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.collections.Comparer;

import java.util.Comparator;

@Annotation2
public abstract class KeyedList implements Buffer2, Traversable {
	private boolean ignoreCase = false;
	private Hasher hashCodeProvider = CultureHashCodeProvider.getInvariant();
	private Comparator comparer = CultureComparer.getDefault();
	private int initialCapacity = 0;

	private Attributes dictionary;
	private ObjectArrayList entries;
	private KeyedListEntry nullKeyEntry;
	private Comparer hashProvider;

	protected KeyedList() {
		rebuild();
	}

	private KeyedListEntry findEntry(String key) {
		if (key!=null) {
			return (KeyedListEntry) dictionary.get(key);
		}
		else {
			return nullKeyEntry;
		}
	}

	/**
	 * The constructor calls this to discard any existing state and create empty stores. The
	 * dictionary uses hashProvider when it is set; otherwise it uses the invariant hash provider
	 * with the culture comparer.
	 */
	private void rebuild() {
		if (dictionary!=null) {
			dictionary.clear();
			dictionary = null;
		}
		if (entries!=null) {
			entries.clear();
			entries = null;
		}
		dictionary = (hashProvider!=null) ?
			new Attributes(initialCapacity, hashProvider) :
				new Attributes(initialCapacity, hashCodeProvider, comparer);
			entries = new ObjectArrayList();
			nullKeyEntry = null;
	}

	@Override
	public Cursor2 cursor() {
		return new KeyedListEnumerator(this);
	}

	@Override
	public Object self() {
		return this;
	}

	protected final Object valueAt(int index) {
		return ((KeyedListEntry) entries.get(index)).value;
	}

	protected final Object lookupValue(String key) {
		KeyedListEntry entry = findEntry(key);
		if (entry==null) {
			return null;
		}
		return entry.value;
	}

	/**
	 * The entry is always appended to entries, but it is indexed only if no entry with that key
	 * exists yet. With duplicates, lookups keep returning the first entry.
	 */
	protected final void addEntry(String key, Object value) {
		KeyedListEntry entry = new KeyedListEntry(key, value);
		if (key==null) {
			if (nullKeyEntry==null) {
				nullKeyEntry = entry;
			}
		}
		else {
			Object foo  = dictionary.get(key);
			if (foo==null) {
				dictionary.replace(key, entry);
			}
		}
		entries.add(entry);
	}


	@Override
	public int size() {
		return entries.size();
	}

	protected final String keyAt(int index) {
		return ((KeyedListEntry) entries.get(index)).key;
	}

	/**
	 * Drops the key from the index, then deletes every matching entry from the list. The position
	 * only advances when nothing is removed, so adjacent matches are caught. For keys a, b, a,
	 * removing a deletes position 0, checks b at 0, then deletes the a that is now at position 1.
	 */
	protected final void removeKey(String key) {
		if (key != null) {
			dictionary.removeKey(key);
		}
		else {
			nullKeyEntry = null;
		}
		int foo = entries.size();
		int bar = 0;
		while (bar < foo) {
			String key2 = keyAt(bar);
			// comparer starts non-null and this class never reassigns it, so hashProvider is
			// consulted only if comparer is null.
			boolean flag = (comparer!=null) ? comparer.compare(key2, key) == 0 : hashProvider.equalKeys(key2, key);
			if (flag) {
				entries.removeAt(bar);
				foo--;
			}
			else {
				bar++;
			}
		}
	}

	/**
	 * Overwrites the value of the first entry for the key, so later duplicates keep their own
	 * values; an unknown key appends a new entry.
	 */
	protected final void setValue(String key, Object value) {
		KeyedListEntry entry = findEntry(key);
		if (entry != null) {
			entry.value = value;
		}
		else {
			addEntry(key, value);
		}
	}


	@Annotation2
	static final class KeyedListEnumerator implements Cursor2 {
		private int index;
		private KeyedList owner;

		KeyedListEnumerator(KeyedList parent) {
			this.owner = parent;
			reset();
		}

		@Override
		public final boolean hasNext() {
			return this.index + 1 < this.owner.size();
		}

		@Override
		public final Object next() {
			if (this.index + 1 >= this.owner.size()) {
				throw new InvalidStateException();
			}
			return this.owner.keyAt(++this.index);
		}

		@Override
		public final void remove() {
			throw new UnsupportedFormatException();
		}
		public final void reset() {
			this.index = -1;
		}
	}

	static final class KeyedListEntry {
		public String key;
		public Object value;

		public KeyedListEntry(String key, Object value) {
			this.key = key;
			this.value = value;
		}
	}
}

/*
 * Keeps key-value pairs in a small ListDictionary until it holds more than ten entries, then moves
 * them into an Attributes hashtable and uses that from then on. Every public operation forwards to
 * whichever store activeDelegate picks. Exactly one of listDictionary and hashDictionary is
 * non-null at any time. After each insert, put and replace check the size and may call
 * migrateToHash. Removals never switch back to the list.
 */
package app.collections2;

import app.collections.Attributes;
import app.collections.Buffer2;
import app.collections.CultureComparer;
import app.collections.CultureHashCodeProvider;
import app.collections.EntryCursor;
import app.collections.KeyedCollection;
import app.fax.tasks.Annotation2;
import a.a.a.x5.b.a.array.SystemArray;

import java.util.Iterator;

@Annotation2
public class HybridDictionary implements Buffer2, KeyedCollection {

	private boolean ignoreCase;

	private ListDictionary listDictionary;
	private Attributes hashDictionary;

	public HybridDictionary() {
		this(0, false);
	}

	/**
	 * Case-insensitive mode supplies the default culture comparer and the invariant hash provider;
	 * otherwise both stay null. A requested size of 10 or less starts with the list, as the
	 * no-argument constructor does by passing 0.
	 */
	public HybridDictionary(int initialSize, boolean caseInsensitive) {
		this.ignoreCase = caseInsensitive;

		CultureComparer comparer = null;
		CultureHashCodeProvider provider = null;

		if (caseInsensitive) {
			comparer = CultureComparer.getDefault();
		}
		if (caseInsensitive) {
			provider = CultureHashCodeProvider.getInvariant();
		}
		if (initialSize<=10) {
			listDictionary = new ListDictionary(comparer);
		}
		else {
			hashDictionary = new Attributes(initialSize, provider, comparer);
		}
	}

	private KeyedCollection activeDelegate() {
		return (listDictionary!=null) ? listDictionary : hashDictionary;
	}

	// Moves the entries from the small list into a hashtable.
	private void migrateToHash() {
		CultureComparer comparer = null;
		CultureHashCodeProvider provider = null;

		if (ignoreCase) {
			comparer = CultureComparer.getDefault();
		}
		if (ignoreCase) {
			provider = CultureHashCodeProvider.getInvariant();
		}
		// The hashtable is built from the list before the list is cleared, because clearing first
		// would hand over an empty list. Nulling listDictionary makes activeDelegate return the
		// hashtable permanently.
		hashDictionary = new Attributes(listDictionary, provider, comparer);
		listDictionary.clear();
		listDictionary = null;
	}

	@Override
	public Object removeAt(Object key) {
		return activeDelegate().removeAt(key);
	}

	@Override
	public void put(Object key, Object value) {
		// Inserting the eleventh key raises the size to 11, which exceeds 10 and triggers
		// migration; the check only runs while the list is active.
		activeDelegate().put(key, value);
		if (listDictionary!=null && size()>10) {
			migrateToHash();
		}
	}

	@Override
	public boolean containsKey(Object key) {
		return activeDelegate().containsKey(key);
	}

	@Override
	public void copyTo(SystemArray array, int index) {
		activeDelegate().copyTo(array, index);
	}

	@Override
	public Buffer2 keySet() {
		return activeDelegate().keySet();
	}

	@Override
	public Iterator iterator() {
		return cursor();
	}

	@Override
	public Object self() {
		return this;
	}

	@Override
	public EntryCursor cursor() {
		return activeDelegate().cursor();
	}

	@Override
	public void replace(Object key, Object value) {
		activeDelegate().replace(key, value);
		if (listDictionary!=null && size()>10) {
			migrateToHash();
		}
	}

	@Override
	public int size() {
		return activeDelegate().size();
	}

	@Override
	public void removeKey(Object key) {
		activeDelegate().removeKey(key);
	}
}

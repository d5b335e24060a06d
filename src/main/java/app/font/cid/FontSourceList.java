/*
 * Stores an ordered list of font sources without duplicates and tells registered listeners when it
 * changes. Creating the listener set installs a notifier on the list, so add and fillArray fan a
 * change out through ListenerNotifier to every listener. The iterator walks the backing list in
 * insertion order.
 */
package app.font.cid;

import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.EmptyValue;
import app.convert.ValueSetter;
import app.forms.MarkerBase;
import app.value.ListenerList;
import app.value.ValueConverter;

import java.util.Iterator;

/** An ordered fonts list is stored here. */
public final class FontSourceList implements ElementCollection {
	/**
	 * Set by the ListenerSet constructor; while it is null, changes notify nobody.
	 */
	ValueSetter notifier;
	private GrowableArrayList fonts = new GrowableArrayList();
	private final Object lock = new Object();

	private void notifyChanged() {
		if (notifier != null)
			notifier.setValue(this, EmptyValue.empty);
	}

	public final void add(MarkerBase fontSource) {
		// Duplicates are ignored and trigger no notification.
		if (!fonts.contains(fontSource)) {
			fonts.appendItem(fontSource);
			notifyChanged();
		}
	}

	@Override
	public final void fillArray(ArrayView array, int index) {
		// Only Object[] and MarkerBase[] targets are accepted; any other array type
		// throws before anything is written.
		if (ValueConverter.getTypeInfo(ArrayView.getArray(array).getClass()) != ValueConverter.getTypeInfo(Object[].class)
				&& ValueConverter.getTypeInfo(ArrayView.getArray(array).getClass()) != ValueConverter.getTypeInfo(MarkerBase[].class)) {
			throw new ArgumentException("Array can be only Object[] or FontSource[].");
		}

		for (Iterator i = iterator(); i.hasNext();) {
			// Items go into consecutive slots starting at index; e.g. three fonts from index 2
			// fill slots 2, 3 and 4.
			array.setValue((MarkerBase) i.next(), index++);
		}

		notifyChanged();
	}

	@Override
	public final ElementEnumerator iterator() {
		return new FontSourceIterator(fonts);
	}

	@Override
	public final Object getLock() {
		return lock;
	}

	@Override
	public final int size() {
		return fonts.size();
	}

	/**
	 * Initialised with the list itself, which wires notifier as a side effect of field
	 * initialisation.
	 */
	public final ListenerList<ValueSetter> listeners = new ListenerSet(this);

	static final class ListenerSet extends ListenerList<ValueSetter> {
		private final FontSourceList list;

		ListenerSet(FontSourceList list) {
			this.list = list;
			list.notifier = new ListenerNotifier(this);
		}

		/** Forwards a change notification to every registered listener. */
		static final class ListenerNotifier extends ValueSetter {

			private ListenerSet owner;

			ListenerNotifier(ListenerSet owner) {
				this.owner = owner;
			}

			@Override
			public final void setValue(Object value, EmptyValue vt) {
				// Each listener in the set receives the value and marker passed in.
				for (Iterator i = this.owner.items.iterator(); i.hasNext();) {
					ValueSetter vl = (ValueSetter) i.next();
					vl.setValue(value, vt);
				}
			}
		}
	}

	final class FontSourceIterator implements ElementEnumerator {

		public FontSourceIterator(GrowableArrayList fonts) {
			delegate = fonts.elementIterator();
		}

		private ElementEnumerator delegate;
		private int index = 0;

		@Override
		public final boolean hasNext() {
			return delegate.hasNext();
		}

		@Override
		public final Object next() {
			index++;
			return delegate.next();
		}

		@Override
		public final void remove() {
		}

		@Override
		public final void reset() {
			// Rewinds the underlying enumerator and zeroes the count, so iteration restarts at the
			// first font.
			delegate.reset();
			index = 0;
		}
	}
}

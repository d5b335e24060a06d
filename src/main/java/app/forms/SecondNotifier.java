/*
 * Relays each setValue call, with the same target and value, to every ValueSetter in its
 * SecondListener's list, in iteration order. PaintLayer.setHardness triggers it through
 * secondDispatcher after a hardness change.
 */
package app.forms;

import app.convert.EmptyValue;
import app.convert.ValueSetter;
import java.util.Iterator;

final class SecondNotifier extends ValueSetter {

	private SecondListener listener;

	SecondNotifier(SecondListener listener) {
		this.listener = listener;
	}

	@Override
	public final void setValue(Object target, EmptyValue value) {
		for (Iterator<ValueSetter> iterator = this.listener.listeners.iterator(); iterator.hasNext();) {
			ValueSetter setter = iterator.next();
			setter.setValue(target, value);
		}

	}
}

/*
 * Listener list that, when built, installs a SecondNotifier over itself as the given layer's
 * secondDispatcher.
 */
package app.forms;

import app.convert.ValueSetter;
import app.value.ListenerList;

final class SecondListener extends ListenerList<ValueSetter> {

	private PaintLayer layer;

	SecondListener(PaintLayer layer) {
		this.layer = layer;
		this.layer.secondDispatcher = new SecondNotifier(this);
	}
}

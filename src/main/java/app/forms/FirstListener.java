/*
 * Listener list that, when built, installs a FirstNotifier over itself as the given layer's
 * firstDispatcher.
 */
package app.forms;

import app.convert.ValueSetter;
import app.value.ListenerList;

final class FirstListener extends ListenerList<ValueSetter> {

	private PaintLayer layer;

	FirstListener(PaintLayer layer) {
		this.layer = layer;
		this.layer.firstDispatcher = new FirstNotifier(this);
	}
}

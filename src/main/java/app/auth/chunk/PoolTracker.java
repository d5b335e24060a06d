/*
 * Listener list bound to the AuthPool that creates it as its tracker.
 */
package app.auth.chunk;

import app.convert.ValueSetter;
import app.value.ListenerList;

final class PoolTracker extends ListenerList<ValueSetter> {
	private AuthPool owner;

	PoolTracker(AuthPool owner) {
		this.owner = owner;
		new CompositeHandler(this);
	}
}

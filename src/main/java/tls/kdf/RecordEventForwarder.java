/*
 * Dispatcher that hands each task straight to its stored ArrayTypeMismatchException instance
 * through access$8200, with no logic of its own.
 */
package tls.kdf;

import app.convert.Awaitable;
import app.convert.Dispatcher;

final class RecordEventForwarder extends Dispatcher {
	private ArrayTypeMismatchException handler;

	RecordEventForwarder(ArrayTypeMismatchException handler) {
		this.handler = handler;
	}

	@Override
	public final void handle(Awaitable task) {
		ArrayTypeMismatchException.access$8200(handler, task);
	}
}

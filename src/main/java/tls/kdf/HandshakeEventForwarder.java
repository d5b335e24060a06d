/*
 * Dispatcher that hands each task straight to its stored ArrayTypeMismatchException instance
 * through access$7700, adding no work of its own.
 */
package tls.kdf;

import app.convert.Awaitable;
import app.convert.Dispatcher;

final class HandshakeEventForwarder extends Dispatcher {
	private ArrayTypeMismatchException handler;

	HandshakeEventForwarder(ArrayTypeMismatchException handler) {
		this.handler = handler;
	}

	@Override
	public final void handle(Awaitable task) {
		ArrayTypeMismatchException.access$7700(handler, task);
	}
}

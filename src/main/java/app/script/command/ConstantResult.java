/*
 * An Awaitable that is already complete and returns the value given at construction; getAwaiter
 * gives null since there is nothing to wait on.
 */
package app.script.command;

import app.convert.Awaitable;
import app.threading.WaitHandleBase;

final class ConstantResult implements Awaitable {
	private Object value;

	public ConstantResult(Object value) {
		this.value = value;
	}

	@Override
	public final WaitHandleBase getAwaiter() {
		return null;
	}

	@Override
	public final Object getResult() {
		return value;
	}

	@Override
	public final boolean isCompleted() {
		return true;
	}
}

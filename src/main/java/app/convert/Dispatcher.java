/*
 * Runs work asynchronously: execute bundles this object, the target dispatcher, the user state and
 * the awaitable into a CallbackAction and returns the result of TaskRunner.run; subclasses supply
 * handle.
 */
package app.convert;

import app.util.support.codec.async.TaskRunner;

abstract public class Dispatcher extends TypeBase
{
	public final Awaitable execute(
			Awaitable awaitable, 
			Dispatcher dispatcher,
			Object user)
	{
		CallbackAction action =  new CallbackAction(this, this, dispatcher, user, awaitable);
		return TaskRunner.run(action);
	}

	abstract public void handle(Awaitable awaitable);
}

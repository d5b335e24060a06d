/*
 * Accepts finished futures; QueueDrainStart uses it to drop completed tasks from the pending list.
 */
package app.threading;

import app.convert.Filter;

import java.util.concurrent.Future;

final class FutureDoneFilter extends Filter<Future<?>> {
	@Override
	public final boolean accepts(Object item) {
		return ((Future<?>)item).isDone();
	}
}

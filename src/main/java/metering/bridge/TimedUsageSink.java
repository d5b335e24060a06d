/*
 * Forwards a raw long value to MeteringBridge.recordDelta, charging its growth over state[0] in
 * megabytes.
 */
package metering.bridge;

import app.geometry.util.LongArrayOp;

final class TimedUsageSink extends LongArrayOp {

	@Override
	public final void apply(final long[] state, final long value) {
		MeteringBridge.recordDelta(state, value);
	}
}

/*
 * Passes a stream's length to MeteringBridge.recordDelta, so only growth beyond state[0] is
 * charged.
 */
package metering.bridge;

import app.geometry.util.LongPixelFilter;
import app.io.files.Stream;

final class ArrayUsageSink extends LongPixelFilter {

	@Override
	public final void process(final long[] state, final Stream stream) {
		MeteringBridge.recordDelta(state, stream.getLength());
	}
}

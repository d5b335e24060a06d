/*
 * Hands a stream's current length to MeteringBridge.recordDelta, which charges only the megabytes
 * added since the value held in state[0].
 */
package metering.bridge;

import app.geometry.util.LongPixelProcessor;
import app.io.files.Stream;

final class StreamUsageSink extends LongPixelProcessor {

	@Override
	public final void process(final long[] state, final Stream stream) {
		MeteringBridge.recordDelta(state, stream.getLength());
	}
}

/*
 * Forwards an integer count to MeteringBridge.recordUnits, which records it only in license state
 * 1.
 */
package metering.bridge;

import app.geometry.util.IntAction;

final class UnitUsageSink extends IntAction {

	@Override
	public final void runWithValue(final int value) {
		MeteringBridge.recordUnits(value);
	}
}

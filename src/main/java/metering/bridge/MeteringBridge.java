/*
 * Forwards usage events from image and stream handlers to the UsageMeter singleton when the
 * license state is 1, and keeps running totals. Loading the class runs register. That installs
 * four sink objects into static handler lists on RasterImage and AbstractStream, and it sets two
 * global Strings values. Length-based events go through recordDelta under meterLock, and
 * count-based events go through recordUnits under sendLock. Both methods throw XmpBaseException if
 * the meter instance is absent, and both do nothing in any other license state.
 */
package metering.bridge;

import app.geometry.util.IntAction;
import app.geometry.util.LongArrayOp;
import app.geometry.util.LongPixelFilter;
import app.geometry.util.LongPixelProcessor;
import app.geometry.util.Strings;
import app.geometry.util.VersionInfo;
import app.imaging.AbstractStream;
import app.imaging.RasterImage;
import metering.MeterClient;
import metering.UsageMeter;
import xmp.error.XmpBaseException;

import java.math.BigDecimal;

public class MeteringBridge {

	/**
	 * Read and written only under meterLock; it becomes true only after all four handlers are
	 * appended.
	 */
	private static boolean initialized = false;

	private static final Object sendLock = new Object();

	// Object for syncronyzing data access
	public static final Object meterLock = new Object();

	/**
	 * totalUnits changes only under sendLock and totalCharge only under meterLock, so the two
	 * totals are guarded by different locks.
	 */
	private static BigDecimal totalUnits = BigDecimal.ZERO;
	private static BigDecimal totalCharge = BigDecimal.ZERO;

	private static LongPixelProcessor streamSink = new StreamUsageSink();
	private static LongPixelFilter arraySink = new ArrayUsageSink();
	private static IntAction unitSink = new UnitUsageSink();
	private static LongArrayOp timedSink = new TimedUsageSink();

	static {
		register();
		Strings.primary = "Aspose.Imaging for Java";
		Strings.secondary = VersionInfo.VERSION;
	}

	// Converts a byte count to megabytes
	public static double b2mb(long bytes) {
		// Uses binary megabytes, for example 3145728 bytes gives 3.0.
		return ((double) bytes) / (1024d * 1024d);
	}

	public static int currentMode() {
		return MeterClient.getLicenseState();
	}

	static void recordUnits(final int value) {
		// Any mode other than 1 falls through the switch and records nothing.
		switch (currentMode()) {
			case 1: {
				synchronized (sendLock) {
					if (UsageMeter.getInstance() == null) {
						throw new XmpBaseException("Metered service is not ready for use");
					}

					UsageMeter.getInstance().recordCount(value);
					// The meter is called before the total is increased, so if recordCount throws,
					// totalUnits stays unchanged.
					totalUnits = totalUnits.add(BigDecimal.valueOf(value));
				}

				break;
			}

		}
	}

	public static void register() {
		synchronized (meterLock) {
			if (!initialized) {
				// Remove previously registered handlers
				RasterImage.loaderFactories.removeElement(streamSink);
				RasterImage.trackerFactories.removeElement(timedSink);
				AbstractStream.SOURCE_FACTORY.removeElement(arraySink);
				AbstractStream.SINK_FACTORY.removeElement(unitSink);

				// Add the handlers
				RasterImage.loaderFactories.append(streamSink);
				RasterImage.trackerFactories.append(timedSink);
				AbstractStream.SOURCE_FACTORY.append(arraySink);
				AbstractStream.SINK_FACTORY.append(unitSink);
				initialized = true;
			}
		}
	}

	// state[0] holds the last recorded value; only the growth beyond it is charged
	static void recordDelta(final long[] state, final long value) {
		switch (currentMode()) {
			case 1: {
				synchronized (meterLock) {
					// Example: with state[0] = 1048576 and value = 3145728, 2.0 MB is recorded and
					// state[0] becomes 3145728; a value equal to or below state[0] records
					// nothing.
					if (value > state[0]) {
						double delta = b2mb(value - state[0]);

						if (UsageMeter.getInstance() == null) {
							throw new XmpBaseException("Metered service is not ready for use");
						}

						BigDecimal deltaDecimal = BigDecimal.valueOf(delta);

						UsageMeter.getInstance().recordAmount(deltaDecimal);
						totalCharge = totalCharge.add(deltaDecimal);

						// The baseline moves only after recording succeeds, so if the meter is
						// missing and the call throws, the same growth is charged again on a later
						// call.
						state[0] = value;
					}
				}
				break;
			}
		}
	}
}

/*
 * Holds two shared solid brushes, each created on first request from a copy of a palette colour;
 * every later call returns that same instance.
 */
package a.a.a.x5.b.a.paint;

public final class SharedCaches {
	public static AbstractPaint getPrimaryCache() {
		if (SharedCaches.primaryCache == null) {
			SharedCaches.primaryCache = new SolidBrush(ColorValue
					.getPalette164().copy());
		}

		return SharedCaches.primaryCache;
	}

	public static AbstractPaint getSecondaryCache() {
		if (SharedCaches.secondaryCache == null) {
			SharedCaches.secondaryCache = new SolidBrush(ColorValue
					.getPalette35().copy());
		}

		return SharedCaches.secondaryCache;
	}

	private static SolidBrush primaryCache;
	private static SolidBrush secondaryCache;
}

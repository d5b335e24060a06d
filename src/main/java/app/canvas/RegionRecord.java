/*
 * GradientListRecord variant for opcode 97 that reports the wide layout.
 */
package app.canvas;

/**
 * Gradient list record with the wide flag set
 */
final class RegionRecord extends GradientListRecord {
	@Override
	protected final boolean isWide() {
		return true;
	}

	@Override
	public final int opcode() {
		return 97;
	}
}

/*
 * Fixed-size record holding an array of IntRect patterns and reading an enabled switch from the
 * inherited flags.
 */
package app.fax.records;

import app.imaging.IntRect;

public final class PatternRecord extends FixedRecord {
	private IntRect[] patterns;

	public PatternRecord(RecordBase rb) {
		super(rb);
	}

	// Bit 7 of the flags.
	public final boolean isEnabled() {
		// Flags 128 or 192 give true and 64 gives false. Because the int mask keeps only bit 7,
		// negative flag values still test just that bit.
		return (getFlags() & 128) > 0;
	}

	public final IntRect[] getPatterns() {
		return patterns;
	}

	public final void setPatterns(IntRect[] value) {
		patterns = value;
	}
}

/*
 * Sized record holding one integer level, with no range check on set.
 */
package app.fax.records;

public final class LevelValue extends SizedRecord {
	private int level;

	public LevelValue(RecordBase rb) {
		super(rb);
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int value) {
		level = value;
	}
}

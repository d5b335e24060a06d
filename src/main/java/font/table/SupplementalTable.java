/*
 * Holds the five header fields of an sfnt offset table, set once in the constructor and never
 * changed. Only the table count is exposed, through two getters that return the same field.
 */
package font.table;

/**
 * The sfnt offset table at the start of a font file (FontDataReader.readTableRecord): version tag,
 * number of tables, search range, entry selector and range shift.
 */
final class SupplementalTable {
	private final long version;
	private final int numTables;
	private final int searchRange;
	private final int entrySelector;
	private final int rangeShift;

	SupplementalTable(long version, int numTables, int searchRange, int entrySelector, int rangeShift) {
		this.version = version;
		this.numTables = numTables;
		this.searchRange = searchRange;
		this.entrySelector = entrySelector;
		this.rangeShift = rangeShift;
	}

	/** The number of table directory records that follow. */
	final int getNumTables() {
		return this.numTables;
	}

	/**
	 * Returns numTables, the same value as getNumTables.
	 */
	final int getCount() {
		return this.numTables;
	}
}

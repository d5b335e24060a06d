/*
 * Keeps private copies of the tables, so later changes to the caller's arrays do not reach the
 * set. getTable, however, hands out the stored array itself.
 */
package com.lanvitec.internal.lib.common.imaging.quant;

/**
 * The base quantisation tables of a JPEG encoding (ITU-T T.81, DQT), by table id from 0: each 64
 * values in natural (row-major) order, as QuantTable.createScaled takes them, before scaling by the
 * quality.
 */
public final class QuantTableSet {

	private final byte[][] tables;

	public QuantTableSet(final byte[][] tables) {
		this.tables = new byte[tables.length][];
		for (int i = 0; i < tables.length; i++) {
			// Each table is cloned separately, and a null slot stays null.
			this.tables[i] = tables[i] == null ? null : tables[i].clone();
		}
	}

	/** The number of tables. */
	public int size() {
		return tables.length;
	}

	/** The table with the given id (read as 0 to 255). */
	public byte[] getTable(final byte id) {
		// Masking reads a negative byte as a high index: an id of -1 gives index 255.
		return tables[id & 0xFF];
	}

	/** A copy that shares no table with this set. */
	public QuantTableSet copy() {
		return new QuantTableSet(tables);
	}
}

/*
 * Record holding three integer ids, a String label and a FloatRect holder. The holder is created
 * with the record and filled in place through copyHolderTo. The label is stored as given, so it
 * stays null until set.
 */
package app.fax.records;

import app.imaging.FloatRect;

public final class StringRecord extends BaseRecord {
	private int idA;
	private int idB;
	private int idC;
	private String label;
	private FloatRect holder = new FloatRect();

	public StringRecord(RecordBase rb) {
		super(rb);
	}

	public final void setLabel(String value) {
		label = value;
	}

	public final int getIdB() {
		return idB;
	}

	public final int getIdC() {
		return idC;
	}

	public final String getLabel() {
		return label;
	}

	public final void copyHolderTo(FloatRect value) {
		// The argument's copyTo is called with holder as its target, so getHolder returns the same
		// instance before and after the call.
		value.copyTo(holder);
	}

	public final int getIdA() {
		return idA;
	}

	public final FloatRect getHolder() {
		return holder;
	}

	public final void setIdA(int value) {
		idA = value;
	}

	public final void setIdB(int value) {
		idB = value;
	}

	public final void setIdC(int value) {
		idC = value;
	}
}

/*
 * Record holding an array of FloatPoint faces, kept and returned as the same array reference.
 */
package app.fax.records;

import app.imaging.FloatPoint;

public final class FaceArray extends BaseRecord {
	private FloatPoint[] faces;

	public FaceArray(RecordBase rb) {
		super(rb);
	}

	public final FloatPoint[] getFaces() {
		return faces;
	}

	public final void setFaces(FloatPoint[] value) {
		faces = value;
	}
}

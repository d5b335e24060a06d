/*
 * A record with no body, reporting size 0 and type 0.
 */
package a.a.a.x5.b.a.wmf;

import io.records.EmptyRecord;

public final class WmfRecordStub extends EmptyRecord {
	@Override
	public final int getRecordSize() {
		return 0;
	}

	/**
	 * Function 0, the end-of-file record.
	 */
	@Override
	public final int getRecordType() {
		return 0;
	}
}

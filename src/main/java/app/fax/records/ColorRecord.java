/*
 * Record carrying a channel number, raw data bytes and a Uuid tag. Its flags must stay zero, and
 * the tag accepts only values whose string form is listed in KnownGuids.
 */
package app.fax.records;

import app.emf.KnownGuids;
import app.model.guid.Uuid;
import app.convert.ArgumentOutOfRangeException;

public final class ColorRecord extends AbstractRecord {
	private int channel;
	private byte[] data;
	private Uuid tag = new Uuid();

	public ColorRecord(RecordBase rb) {
		super(rb);
	}

	@Override
	public final short getFlags() {
		return super.getFlags();
	}

	@Override
	public final void setFlags(short value) {
		// Any non-zero value throws before the parent is touched, so the stored flags stay as they
		// were; setFlags(0) passes through.
		if (value != 0) {
			throw new ArgumentOutOfRangeException("value");
		}
		super.setFlags(value);
	}

	public final byte[] getData() {
		return data;
	}

	public final int getChannel() {
		return channel;
	}

	public final void copyTagFrom(Uuid value) {
		// The check runs on the string form of the argument. On success the argument's copyTo is
		// called with the held tag, so the tag field keeps the same instance throughout.
		if (!KnownGuids.contains(value.toString())) {
			throw new ArgumentOutOfRangeException("value");
		}
		value.copyTo(tag);
	}

	public final Uuid getTag() {
		return tag;
	}

	public final void setData(byte[] value) {
		data = value;
	}

	public final void setChannel(int value) {
		channel = value;
	}
}

/*
 * Stream that holds no data and discards writes. Reads return 0 bytes and readByte returns -1.
 * Length, position and seek results are always 0, and flush, setLength and writes do nothing.
 * setPosition throws even though canSeek reports true.
 */
package app.io.files;

import app.convert.UnsupportedFormatException;

final class NullStream extends Stream {
	@Override
	public final boolean canRead() {
		return true;
	}

	@Override
	public final boolean canSeek() {
		return true;
	}

	@Override
	public final boolean canWrite() {
		return true;
	}

	@Override
	public final void flush() {
	}

	@Override
	public final long getLength() {
		return 0L;
	}

	@Override
	public final long getPosition() {
		return 0L;
	}

	@Override
	public final int read(byte[] array, int offset, int count) {
		return 0;
	}

	@Override
	public final int readByte() {
		return -1;
	}

	@Override
	public final long seek(long offset, int origin) {
		return 0;
	}

	@Override
	public final void setLength(long value) {
	}

	@Override
	public final void writeBlock(byte[] array, int offset, int count) {
	}

	@Override
	public final void writeByte(byte value) {
	}

	@Override
	public final void setPosition(long value) {
		throw new UnsupportedFormatException("The NullStream does not support setPosition operation.");
	}
}

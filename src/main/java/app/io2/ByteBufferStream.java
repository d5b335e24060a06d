/*
 * Presents a java.nio ByteBuffer as a Stream. Reads and writes move the buffer's own position, the
 * length is its limit, and seeking sets the position. All state lives in the wrapped buffer, so
 * any other holder of that buffer sees the same position and limit.
 */
package app.io2;

import app.io.files.Stream;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferStream extends Stream {
	private ByteBuffer buffer;

	public ByteBufferStream(ByteBuffer bBuff) {
		this.buffer = bBuff;
	}

	@Override
	public void writeBlock(byte[] buf, int off, int count) {
		// ByteBuffer.put advances the position and throws BufferOverflowException when count is
		// larger than the remaining bytes.
		this.buffer.put(buf, off, count);
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean canSeek() {
		return true;
	}

	@Override
	public boolean canWrite() {
		return !this.buffer.isReadOnly();
	}

	@Override
	public void flush() {
	}

	@Override
	public long getLength() {
		return this.buffer.limit();
	}

	@Override
	public long getPosition() {
		return this.buffer.position();
	}

	@Override
	public int read(byte[] buf, int off, int count) {
		final int len = this.buffer.remaining();
		// This reads at most what remains; for example, 5 bytes left with count 8 reads 5. At the
		// end it returns 0.
		final int actual_count = (len <= count) ? len : count;
		this.buffer.get(buf, off, actual_count);
		return actual_count;
	}

	@Override
	public long seek(long off, int loc) {
		// loc 0 counts from the start, 1 from the current position, and any other value from the
		// limit. For example, limit 100 with off -4 lands at 96. Positions outside 0 to the limit
		// make Buffer.position throw IllegalArgumentException.
		switch (loc) {
		case 0: {
			((Buffer) this.buffer).position((int) off);
			break;
		}
		case 1: {
			((Buffer) this.buffer).position(this.buffer.position() + (int) off);
			break;
		}
		default: {
			((Buffer) this.buffer).position(this.buffer.limit() + (int) off);
			break;
		}
		}
		return this.buffer.position();
	}

	@Override
	public void setLength(long len) {
		((Buffer) this.buffer).limit((int) len);
	}

	@Override
	public void setPosition(long pos) {
		((Buffer) this.buffer).position((int) pos);
	}
}

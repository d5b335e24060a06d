/*
 * Serializes a record made of two ints followed by a counted list of colors, each color taking
 * four bytes. write emits the fields in the same order read consumes them, and getSize reports the
 * bytes write will use, so all three must change together if the layout changes.
 */
package codec.fixed;

import app.record.BinaryRecord;
import font.table.BlockException;
import codec.bytes.BinaryIo;

import java.awt.Color;
import java.io.IOException;

public final class ColorArrayValue extends BinaryRecord {
	private int first;
	private int second;
	private Color[] colors;

	@Override
	public final int write(byte[] bytes, int offset) {
		BinaryIo.writeInt(bytes, offset, first);
		offset += 4;
		BinaryIo.writeInt(bytes, offset, second);
		offset += 4;
		BinaryIo.writeInt(bytes, offset, colors.length);
		offset += 4;
		for (int i = 0; i < colors.length; i++) {
			BinaryIo.writeRgb(bytes, offset, colors[i]);
			offset += 4;
		}
		return offset;
	}

	@Override
	public final void read(byte[] bytes, int offset, int length) throws BlockException, IOException {
		first = BinaryIo.readInt(bytes, offset);
		offset += 4;
		second = BinaryIo.readInt(bytes, offset);
		offset += 4;
		int n = BinaryIo.readInt(bytes, offset);
		offset += 4;
		// A negative count is rejected, as is a count larger than the four-byte slots left after
		// the header. For example, 20 bytes from offset 0 leave (20 - 12) / 4 = 2 slots, so n = 3
		// fails before any allocation.
		if (n < 0 || n > (bytes.length - offset) / 4) {
			throw new IOException("Invalid color count: " + n);
		}
		colors = new Color[n];
		for (int i = 0; i < n; i++) {
			colors[i] = BinaryIo.readRgb(bytes, offset);
			offset += 4;
		}
	}

	@Override
	public final int getSize() {
		// The size is twelve header bytes plus four per color, so three colors give 12 + (3 << 2)
		// = 24. A record that was never read counts as having no colors.
		return 12 + ((colors != null? colors.length : 0) << 2);
	}

	@Override
	public final int getRecordType() {
		return 50;
	}
}

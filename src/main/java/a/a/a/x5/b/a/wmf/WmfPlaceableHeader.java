/*
 * Reads and writes a 22-byte placeable header: a fixed key, a handle, the bounding rectangle as
 * four 16-bit values, units per inch, a reserved int and a checksum. read verifies the key and
 * that the XOR of the first ten words equals the checksum word, throwing BlockException otherwise.
 * bounds is kept with non-negative width and height, and write emits it as x, y, x plus width and
 * y plus height.
 */
package a.a.a.x5.b.a.wmf;

import codec.bytes.BinaryIo;
import font.table.BlockException;
import java.awt.Rectangle;

public final class WmfPlaceableHeader {
	public Rectangle bounds;

	public short unitsPerInch;

	public final int getSize() {
		return 22;
	}

	public final int read(byte[] in, int i) throws BlockException {
		if (BinaryIo.readInt(in, i) != -1698247209) {
			throw new BlockException("Error reading WMFPlaceableHeader");
		}
		// The checksum is the XOR of the first ten 16-bit words
		short create = BinaryIo.readShort(in, i);
		i += 2;
		short checksum = (short)(create ^ BinaryIo.readShort(in, i));
		i += 2;
		checksum = (short)(checksum ^ BinaryIo.readShort(in, i));
		i += 2;

		// i is not advanced here; the four rectangle words are read again below for the checksum.
		this.bounds = BinaryIo.readRectShorts(in, i);

		checksum = (short)(checksum ^ BinaryIo.readShort(in, i));
		i += 2;
		checksum = (short)(checksum ^ BinaryIo.readShort(in, i));
		i += 2;
		checksum = (short)(checksum ^ BinaryIo.readShort(in, i));
		i += 2;
		checksum = (short)(checksum ^ BinaryIo.readShort(in, i));
		i += 2;
		// A negative width, e.g. x 100 and width -40, becomes x 60 and width 40; height is handled
		// alike.
		if (this.bounds.width < 0) {
			this.bounds.x += this.bounds.width;
			this.bounds.width = (-this.bounds.width);
		}
		if (this.bounds.height < 0) {
			this.bounds.y += this.bounds.height;
			this.bounds.height = (-this.bounds.height);
		}
		this.unitsPerInch = BinaryIo.readShort(in, i);
		checksum = (short)(checksum ^ this.unitsPerInch);
		i += 2;
		// Non-positive units per inch fall back to 1440.
		if (this.unitsPerInch <= 0) {
			this.unitsPerInch = 1440;
		}

		BinaryIo.readInt(in, i);
		checksum = (short)(checksum ^ BinaryIo.readShort(in, i));
		i += 2;
		checksum = (short)(checksum ^ BinaryIo.readShort(in, i));
		i += 2;
		// Zero only if the checksum word equals the XOR of the ten words before it.
		if ((checksum ^ BinaryIo.readShort(in, i)) != 0) {
			throw new BlockException("Error reading WMFPlaceableHeader");
		}
		BinaryIo.readShort(in, i);

		return 22;
	}

	public final int write(byte[] out, int i) {
		BinaryIo.writeInt(out, i, -1698247209);
		i += 4;
		// The handle is written as zero, so it adds nothing to the checksum.
		BinaryIo.writeShort(out, i, (short)0);
		i += 2;
		// XOR of the two 16-bit words of the key
		short checksum = 0x5711;
		short left = (short)this.bounds.x;
		checksum = (short)(checksum ^ left);
		short top = (short)this.bounds.y;
		checksum = (short)(checksum ^ top);
		// Right and bottom are derived from the normalised bounds; values beyond 16 bits are cut
		// by the cast.
		short right = (short)(this.bounds.x + this.bounds.width);
		checksum = (short)(checksum ^ right);
		short bottom = (short)(this.bounds.y + this.bounds.height);
		checksum = (short)(checksum ^ bottom);
		BinaryIo.writeShort(out, i, left);
		i += 2;
		BinaryIo.writeShort(out, i, top);
		i += 2;
		BinaryIo.writeShort(out, i, right);
		i += 2;
		BinaryIo.writeShort(out, i, bottom);
		i += 2;
		BinaryIo.writeShort(out, i, this.unitsPerInch);
		checksum = (short)(checksum ^ this.unitsPerInch);
		i += 2;
		BinaryIo.writeInt(out, i, 0);
		i += 4;
		BinaryIo.writeShort(out, i, checksum);
		i += 2;

		// Returns the offset after the 22 bytes, unlike read, which returns the length.
		return i;
	}
}

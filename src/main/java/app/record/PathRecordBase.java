/*
 * Lays the record out as a 16-byte rectangle at the offset, a 4-byte region size at offset + 16
 * and the region at offset + 20; write, read and size override the first links of BinaryRecord's
 * chains.
 */
package app.record;

import app.text.style.ClipRegion;
import codec.bytes.BinaryIo;
import font.table.BlockException;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * Base for records holding one region: bounds, the region's byte size, then the region itself
 * (the shape subclasses draw as path).
 */
public abstract class PathRecordBase extends BinaryRecord {
	protected Rectangle bounds;
	protected ClipRegion path;

	@Override
	public int write(byte[] data, int position) {
		BinaryIo.writeRectInts(data, position, this.bounds);
		BinaryIo.writeInt(data, position + 16, this.path.getRecordSize());
		return this.path.write(data, position + 20);
	}

	@Override
	public void read(byte[] data, int position, int length) throws BlockException, IOException {
		this.bounds = BinaryIo.readRectInts(data, position);
		// The stored region size is skipped; the region reads its own length.
		this.path = new ClipRegion();
		this.path.read(data, position + 20);
	}

	@Override
	public int size() {
		// For a region whose getRecordSize is 32, the record size is 20 + 32 = 52.
		return 20 + this.path.getRecordSize();
	}
}

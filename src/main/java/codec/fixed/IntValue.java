/*
 * Holds one int, stored in four bytes, that draw hands to the layer context's removeObject. Unlike
 * its sibling record classes this one is not final, so subclasses can override any of its methods.
 */
package codec.fixed;

import app.record.BinaryRecord;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;
import codec.bytes.BinaryIo;

import java.io.IOException;

public class IntValue extends BinaryRecord {
	private int value;

	@Override
	public int write(byte[] bytes, int offset) {
		BinaryIo.writeInt(bytes, offset, value);
		offset += 4;
		return offset;
	}

	@Override
	public void draw(LayerContext ctx, Metafile metafile, int tag) throws BlockException {
		ctx.removeObject(value);
	}

	@Override
	public void read(byte[] bytes, int offset, int length) throws BlockException, IOException {
		value = BinaryIo.readInt(bytes, offset);
	}

	@Override
	public int getSize() {
		return 4;
	}

	@Override
	public int getRecordType() {
		return 40;
	}
}

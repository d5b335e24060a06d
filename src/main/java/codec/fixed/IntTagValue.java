/*
 * Holds one int that is stored in four bytes and, when the record is played back through
 * writeBody, passed to the layer context's selectObject. The selected value is whatever read last
 * loaded, so read must run before writeBody.
 */
package codec.fixed;

import app.record.BinaryRecord;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;
import codec.bytes.BinaryIo;

import java.io.IOException;

public final class IntTagValue extends BinaryRecord {
	private int value;

	@Override
	public final int write(byte[] bytes, int offset) {
		BinaryIo.writeInt(bytes, offset, value);
		offset += 4;
		return offset;
	}

	@Override
	protected final void writeBody(LayerContext ctx, Metafile metafile, int tag) throws BlockException {
		ctx.selectObject(value);
	}

	@Override
	public final void read(byte[] bytes, int offset, int length) throws BlockException, IOException {
		value = BinaryIo.readInt(bytes, offset);
	}

	@Override
	public final int getSize() {
		return 4;
	}

	@Override
	public final int getRecordType() {
		return 37;
	}
}

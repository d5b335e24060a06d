/*
 * Keeps a comment record's raw payload so it can be written back unchanged. When the payload
 * begins with one set identifier and then one set opcode, it also parses an embedded record from
 * it. execute runs that record before the base step. readData fills both fields, and writeData
 * emits the length followed by the stored bytes.
 */
package app.canvas;

import java.io.IOException;
import app.error.DecodeException;

final class GdiCommentRecord extends DrawOp {
	/**
	 * Comment data.
	 */
	byte[] commentData;
	
	private BaseRecord embeddedRecord;
	@Override
	public final int opcode() {
		return 70;
	}

	@Override
	final void execute(VectorCanvas ec, EmfMetafile meta, int render) throws DecodeException {
		if(embeddedRecord != null) {
			embeddedRecord.execute(ec, meta, render);
		}
		super.execute(ec,meta,render);
	}

	@Override
	public final void readData(byte[] data, int off, int length) throws DecodeException, IOException {
		int size = EmfParser.readInt(data, off);
		off += 4;

		// The declared size must fit in the record after its four-byte length field, so a larger
		// size is rejected before anything is allocated.
		if( size > length - 4 ) {
			throw new IOException("Error reading GDI Comment record");
		}

		this.commentData = new byte[size];
		System.arraycopy(data, off, this.commentData, 0, size);

		// Only payloads of at least eight bytes are checked for an embedded record; otherwise
		// embeddedRecord stays null and execute runs only the base step.
		if( this.commentData.length >= 8 ) {
			int id = EmfParser.readInt(data, off);
			if( id == 726027589 ) {
				// Remaining bytes after the identifier
				int l = data.length - off - 4;
				off += 4;
				BelvaTraClearRecord record = null;
				int emfOpcode = EmfParser.readShort(data, off);
				if( emfOpcode == 16393 ) {
					record = new BelvaTraClearRecord();
				}
				if( record != null ) {
					record.readData(data, off, l);
				}
				// Any other opcode leaves embeddedRecord null.
				embeddedRecord = record;
			}
		}
	}
	@Override
	protected final int dataSize() {
		// Four length bytes plus the payload, matching exactly what writeData emits.
		return 4 + this.commentData.length;
	}

	@Override
	public final int writeData(byte[] data, int off) {
		EmfParser.writeInt(data, off, this.commentData.length);
		off += 4;

		System.arraycopy(this.commentData, 0, data, off, this.commentData.length);
		off += this.commentData.length;

		return off;
	}
}

/*
 * Base for records whose 8-byte body is one size, read by readSize and written by writeSize;
 * subclasses supply the opcode and playback.
 */
package app.canvas;

import app.error.DecodeException;
import java.io.IOException;
import metadata.reader.ReservedMarker;

abstract class RectPairRecord extends DrawOp {

	ReservedMarker marker;
	
	@Override
	public final void readData(byte[] data, int pos, int dataSize) throws DecodeException, IOException {
		marker = EmfParser.readSize(data, pos);
	}
	
	@Override
	protected final int dataSize() {
		return 8;
	}
	
	@Override
	public final int writeData(byte[] data, int curPos) {
		EmfParser.writeSize(data, curPos, marker);
		return curPos + 8;
	}
}

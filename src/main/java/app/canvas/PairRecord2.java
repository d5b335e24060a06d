/*
 * Base for 4-byte records holding two shorts as a ReservedMarker. parseBody passes the short at
 * pos + 2 as the first constructor argument and the one at pos as the second. clone instantiates
 * the runtime subclass, which therefore needs a no-argument constructor, and gives the clone its
 * own copy of the marker.
 */
package app.canvas;

import app.error.DecodeException;
import java.io.IOException;
import metadata.reader.ReservedMarker;
import xmp.error.XmpBaseException;

abstract class PairRecord2 extends Record {
	ReservedMarker marker;
	
	@Override
	public final void parseBody(byte[] data, int pos, int dataSize)
			throws DecodeException, IOException {
		
		marker = new ReservedMarker(EmfParser.readShort(data, pos + 2), EmfParser.readShort(data, pos));
	}
	
	@Override
	protected Object clone() {
		try {
			PairRecord2 clone;
			try {
				clone = (PairRecord2)getClass().newInstance();
			} catch (Exception e) {
				throw new XmpBaseException(e.getMessage());
			}
			clone.marker = (ReservedMarker)marker.clone();
			return clone;
		} catch (Throwable t) {
			// Any failure, including the wrapped instantiation error, is rethrown unchanged.
			throw sneakyThrow(t);
		}
	}
	
	@Override
	protected final int getDataLength() {
		return 4;
	}
	
	@Override
	public final int writeData(byte[] data, int curPos) {
		EmfParser.writeSizeShort(data, curPos, marker);
		return curPos + 4; 
	}
	
	// passes a checked exception on without a throws clause
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

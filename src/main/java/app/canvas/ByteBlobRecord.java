/*
 * Copies the record body as an opaque byte array, adds that array itself to the canvas during
 * playback, and writes it back unchanged. parseBody or clone must supply the array before
 * getDataLength or writeData; a clone shares the same array.
 */
package app.canvas;

import app.error.DecodeException;

final class ByteBlobRecord extends RecordBase {
	private	byte[]	blob;
	
	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int recNum)
			throws DecodeException {
		canvas.addObject(blob);
		super.apply(canvas, image, recNum);
	}

	@Override
	public final void parseBody(byte[] data, int pos, int dataSize)
			throws DecodeException {
		blob = new byte[dataSize];
		System.arraycopy(data, pos, blob, 0, dataSize);
	}
	
    @Override
    protected final Object clone() {
    	ByteBlobRecord clone = new ByteBlobRecord();
    	clone.blob = blob;
    	return clone;
    }
	
	@Override
	protected final int getDataLength() {
		return blob.length;
	}

	@Override
	public final short getFunctionId() {
		return (short)0x00f7;
	}	
	
    @Override
    public final int writeData(byte[] data, int curPos) {
    	System.arraycopy(blob, 0, data, curPos, blob.length);
    	return curPos + blob.length;
    }
}

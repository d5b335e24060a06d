/*
 * Image resource with id 1013 that writes the array given to setData as its payload. Its declared
 * data length is a fixed 72 bytes.
 */
package app.protocol.packets2;

import app.imaging.SeekableStream;
import app.psd.document.ImageResource;

public final class BlobRequest extends ImageResource {
	
	public BlobRequest() {
		super();
		setResourceId((short)1013);
	}
	
	private byte[] data;
	
	public final void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public final int getDataLength() {
		return 72;
	}

	@Override
	protected final void writeData(SeekableStream writer) {
		writer.writeBytes(data);
	}
}

/*
 * Image resource with id 1016 that writes the array given to setData as its payload. Its declared
 * data length is a fixed 112 bytes.
 */
package app.protocol.packets2;

import app.imaging.SeekableStream;
import app.psd.document.ImageResource;

public final class BlobResponse extends ImageResource {
	
	public BlobResponse() {
		super();
		setResourceId((short)1016);
	}

	private byte[] data;
	
	public final void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public final int getDataLength() {
		return 112;
	}

	@Override
	protected final void writeData(SeekableStream writer) {
		writer.writeBytes(data);
	}
}

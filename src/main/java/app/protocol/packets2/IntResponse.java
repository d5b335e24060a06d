/*
 * Image resource with id 1049 whose payload is one int, written as the bytes from
 * BigEndianCodec.intToBytes, with a declared data length of 4.
 */
package app.protocol.packets2;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.document.ImageResource;

public final class IntResponse extends ImageResource {
	
	public IntResponse() {
		super();
		setResourceId((short)1049);
	}

	private int value;
	
	public final void setValue(int value) {
		this.value = value;
	}

	@Override
	public final int getDataLength() {
		return 4;
	}
	
	@Override
	protected final void writeData(SeekableStream writer) {
		writer.writeBytes(BigEndianCodec.intToBytes(value));
	}
}

/*
 * Mutable holder passed between the raw decoders, keeping the current AbstractRawReader together
 * with the stride and image index they read by; setReader and setSource write the same field.
 */
package a.a.a.x5.b.a.decode;

import app.io.reader.AbstractRawReader;

/**
 * The pipeline's view of the raw file: the reader the decoders read from (set as the source by
 * the batch loader, as the reader by the DNG reader), its stride and the index of the image to
 * decode.
 */
public class TypedRecord {
	private AbstractRawReader reader;
	private long stride;
	private int index;

	public AbstractRawReader getReader() {
		return reader;
	}

	public void setReader(AbstractRawReader reader) {
		this.reader = reader;
	}

	public void setSource(AbstractRawReader reader) {
		setReader(reader);
	}

	public long getStride() {
		return stride;
	}

	public void setStride(long stride) {
		this.stride = stride;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}

/*
 * ReadState bound to its stream as the enclosing instance; each chunk read is forwarded to that
 * stream's read.
 */
package app.io.files;

final class SyncReadStream extends Stream.ReadState {
	SyncReadStream(Stream stream) {
		stream.super((byte) 0);
		this.stream = stream;
	}
	
	private Stream stream;

	@Override
	public final int readChunk(byte[] array, int offset, int count) {
		return stream.read(array, offset, count);
	}
}

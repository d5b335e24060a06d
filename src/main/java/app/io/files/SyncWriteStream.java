/*
 * WriteState bound to its stream as the enclosing instance; each chunk write is forwarded to that
 * stream's writeBlock.
 */
package app.io.files;

final class SyncWriteStream extends Stream.WriteState {
	SyncWriteStream(Stream stream) {
		stream.super((byte) 0);
		this.stream = stream;
	}
	
	private Stream stream;

	@Override
	public final void writeChunk(byte[] array, int offset, int count) {
		stream.writeBlock(array, offset, count);
	}
}

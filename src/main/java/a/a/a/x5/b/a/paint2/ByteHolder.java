/*
 * Keeps a byte array given at construction; getBytes returns that same array.
 */
package a.a.a.x5.b.a.paint2;

public final class ByteHolder {
	private byte[] bytes;

	public ByteHolder(byte[] bytes) {
		this.bytes = bytes;
	}

	public final byte[] getBytes() {
		return this.bytes;
	}
}

/*
 * Returns the given byte array itself, not a copy, so any later change to it shows through.
 */
package app.codec3;

public class IdentityCodec {

	public static byte[] identity(byte[] bytes) {
		return bytes;
	}

}

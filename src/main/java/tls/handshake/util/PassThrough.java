/*
 * Returns its argument unchanged, the same array reference, not a copy.
 */
package tls.handshake.util;

public class PassThrough {
	public static byte[] identity(byte[] dataIn) {
		return dataIn;
	}
}

/*
 * A plain holder of RSA numbers with two ways to duplicate them. copyTo shares the arrays, so a
 * change to an array shows through both objects. copy clones each array and keeps null fields
 * null.
 */
package app.security.crypto;

/**
 * The numbers of an RSA key (RSAParameters), each as an unsigned big-endian byte array: modulus and
 * public exponent, and for a private key d, the primes p and q, dp, dq and inverseQ. Fields left
 * null are absent.
 */
public class KeyParameters {
	public byte[] modulus;
	public byte[] exponent;
	public byte[] d;
	public byte[] p;
	public byte[] q;
	public byte[] dp;
	public byte[] dq;
	public byte[] inverseQ;

	public KeyParameters() {
	}

	/** Copies these numbers into target (the arrays are shared, as a struct copy shares them). */
	public void copyTo(KeyParameters target) {
		target.modulus = modulus;
		target.exponent = exponent;
		target.d = d;
		target.p = p;
		target.q = q;
		target.dp = dp;
		target.dq = dq;
		target.inverseQ = inverseQ;
	}

	/** A copy whose arrays are copies too. */
	public KeyParameters copy() {
		KeyParameters copy = new KeyParameters();
		copy.modulus = clone(modulus);
		copy.exponent = clone(exponent);
		copy.d = clone(d);
		copy.p = clone(p);
		copy.q = clone(q);
		copy.dp = clone(dp);
		copy.dq = clone(dq);
		copy.inverseQ = clone(inverseQ);
		return copy;
	}

	private static byte[] clone(byte[] value) {
		// Each non-null array is cloned on its own, and a byte array clone is a full copy, so the
		// copy and the original never share storage.
		return value == null ? null : value.clone();
	}
}

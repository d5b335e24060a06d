/*
 * Keeps one DsaParameters copy as its key; getKeyParams and setKeyParams copy the values on the
 * way out and on the way in, and verifySignature checks signatures against the stored values.
 */
package crypto.dsa;

import app.convert.CryptographicException;

import java.math.BigInteger;

/**
 * A DSA key (FIPS 186) held as its numbers; verifySignature checks a 40-byte r||s signature of a
 * 20-byte SHA-1 hash: with w = s^-1 mod q, u1 = H*w mod q and u2 = r*w mod q, the signature is
 * valid when (g^u1 * y^u2 mod p) mod q equals r.
 */
public class DsaProvider extends DsaKey {
	private DsaParameters parameters;

	public DsaProvider() {
		// The key size stays at 1024 bits until a key that has p is set.
		this.keySize = 1024;
	}

	@Override
	public DsaParameters getKeyParams(boolean includePrivate) {
		if (parameters == null) {
			throw new CryptographicException("The DSA key is not set.");
		}
		DsaParameters result = parameters.copy();
		if (!includePrivate) {
			// The private value is cleared only on the copy, so the stored key keeps it.
			result.x = null;
		}
		return result;
	}

	@Override
	public void setKeyParams(DsaParameters value) {
		this.parameters = value.copy();
		if (value.p != null) {
			// The key size comes from p's byte length: a 128-byte p gives 1024 bits.
			this.keySize = value.p.length << 3;
		}
	}

	@Override
	public boolean verifySignature(byte[] hash, byte[] signature) {
		// A missing key, a null input or a signature that is not exactly 40 bytes gives false
		// rather than an exception.
		if (parameters == null || hash == null || signature == null || signature.length != 40) {
			return false;
		}
		BigInteger p = new BigInteger(1, parameters.p);
		BigInteger q = new BigInteger(1, parameters.q);
		BigInteger g = new BigInteger(1, parameters.g);
		BigInteger y = new BigInteger(1, parameters.y);
		byte[] half = new byte[20];
		System.arraycopy(signature, 0, half, 0, 20);
		// Both halves are read as unsigned big-endian numbers, so a leading byte of 0x80 or more
		// is not taken as negative.
		BigInteger r = new BigInteger(1, half);
		System.arraycopy(signature, 20, half, 0, 20);
		BigInteger s = new BigInteger(1, half);
		// r and s must lie in 1..q-1; this also makes s nonzero, as modInverse needs.
		if (r.signum() <= 0 || r.compareTo(q) >= 0 || s.signum() <= 0 || s.compareTo(q) >= 0) {
			return false;
		}
		BigInteger w = s.modInverse(q);
		BigInteger u1 = new BigInteger(1, hash).multiply(w).mod(q);
		BigInteger u2 = r.multiply(w).mod(q);
		BigInteger v = g.modPow(u1, p).multiply(y.modPow(u2, p)).mod(p).mod(q);
		return v.equals(r);
	}
}

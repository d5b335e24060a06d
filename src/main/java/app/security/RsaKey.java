/*
 * Holds an RSA key as KeyParameters and deep-copies them on import and export, so callers never
 * share its arrays. setPrivateKey stores a platform PrivateKey and, for a CRT key, overwrites the
 * private numbers in place. The modulus and exponent still come only from importParameters.
 */
package app.security;

import app.security.crypto.KeyPair;
import app.security.crypto.KeyParameters;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;

/**
 * An RSA key made from numbers (importParameters) and, for signing, the platform's private key
 * (setPrivateKey), whose CRT numbers become the private parameters when it has them.
 */
public class RsaKey extends KeyPair {
	private KeyParameters parameters = new KeyParameters();
	private PrivateKey privateKey;

	public RsaKey() {
	}

	/**
	 * An RSA key that would live in the key container the options name (CspParameters). The Java
	 * platform keeps no such containers, so the options change nothing here.
	 */
	public RsaKey(crypto.dsa.KeyBuilder options) {
		this();
	}

	@Override
	public void importParameters(KeyParameters value) {
		// The copy keeps later changes to the caller's arrays out of this key. A null value resets
		// the key to one with no numbers, so getKeySize becomes 0.
		this.parameters = value == null ? new KeyParameters() : value.copy();
	}

	@Override
	public KeyParameters exportParameters(boolean includePrivateParameters) {
		KeyParameters result = new KeyParameters();
		result.modulus = parameters.modulus == null ? null : parameters.modulus.clone();
		result.exponent = parameters.exponent == null ? null : parameters.exponent.clone();
		if (includePrivateParameters) {
			// The private arrays come from a deep copy, so changing the result never changes this
			// key.
			KeyParameters all = parameters.copy();
			result.d = all.d;
			result.p = all.p;
			result.q = all.q;
			result.dp = all.dp;
			result.dq = all.dq;
			result.inverseQ = all.inverseQ;
		}
		return result;
	}

	@Override
	public int getKeySize() {
		// The modulus is read as unsigned, so the bytes {0x80, 0x00} give 16 bits even though the
		// top bit is set.
		return parameters.modulus == null ? 0 : new BigInteger(1, parameters.modulus).bitLength();
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(PrivateKey key) {
		this.privateKey = key;
		// Any other kind of private key is only stored; the numbers from importParameters stay as
		// they were.
		if (key instanceof RSAPrivateCrtKey) {
			RSAPrivateCrtKey crt = (RSAPrivateCrtKey) key;
			parameters.d = unsigned(crt.getPrivateExponent());
			parameters.p = unsigned(crt.getPrimeP());
			parameters.q = unsigned(crt.getPrimeQ());
			parameters.dp = unsigned(crt.getPrimeExponentP());
			parameters.dq = unsigned(crt.getPrimeExponentQ());
			parameters.inverseQ = unsigned(crt.getCrtCoefficient());
		}
	}

	/** Big-endian bytes without the sign byte. */
	private static byte[] unsigned(BigInteger value) {
		byte[] bytes = value.toByteArray();
		// toByteArray adds a leading zero byte when the top bit is set: 255 gives {0x00, 0xFF},
		// which is trimmed here to {0xFF}. A lone zero byte, the value 0, is kept.
		if (bytes.length > 1 && bytes[0] == 0) {
			byte[] trimmed = new byte[bytes.length - 1];
			System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
			return trimmed;
		}
		return bytes;
	}
}

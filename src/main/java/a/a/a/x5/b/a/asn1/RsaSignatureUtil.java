/*
 * Builds the bytes to sign from a hash value and hands them to the platform's NONEwithRSA
 * signature, which pads and applies RSA without hashing again. sign and verify share encode, which
 * checks the hash length and prepends a prefix chosen by the hash object's class. An RsaKey's
 * ready private key is used when present; otherwise exported parameters are rebuilt into keys
 * through KeyFactory.
 */
package a.a.a.x5.b.a.asn1;

import app.convert.CryptographicException;
import app.security.RsaKey;
import app.security.crypto.KeyPair;
import app.security.crypto.KeyParameters;
import crypto.dsa.BlockCipher;
import crypto.dsa.Md5Digest;
import crypto.dsa.Sha1Digest;
import crypto.dsa.Sha256Provider;
import crypto.dsa.Sha384Provider;
import crypto.dsa.Sha512Provider;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * RSASSA-PKCS1-v1_5 signatures of a hash value (RFC 8017, 8.2 and 9.2). The hash is wrapped in a
 * DigestInfo when the hash algorithm has an object identifier (MD5, SHA-1, SHA-256, SHA-384,
 * SHA-512); a hash without one, such as the 36-byte MD5+SHA-1 hash of TLS 1.0, is padded as it is.
 * The RSA operation itself is the Java platform's (NONEwithRSA).
 */
public final class RsaSignatureUtil {
	// DER prefixes of the DigestInfo of each hash (RFC 8017, 9.2, note 1).
	private static final byte[] MD5_PREFIX = bytes(0x30, 0x20, 0x30, 0x0c, 0x06, 0x08, 0x2a, 0x86, 0x48, 0x86, 0xf7, 0x0d, 0x02, 0x05, 0x05, 0x00, 0x04, 0x10);
	private static final byte[] SHA1_PREFIX = bytes(0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14);
	private static final byte[] SHA256_PREFIX = bytes(0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20);
	private static final byte[] SHA384_PREFIX = bytes(0x30, 0x41, 0x30, 0x0d, 0x06, 0x09, 0x60, 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x02, 0x05, 0x00, 0x04, 0x30);
	private static final byte[] SHA512_PREFIX = bytes(0x30, 0x51, 0x30, 0x0d, 0x06, 0x09, 0x60, 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x03, 0x05, 0x00, 0x04, 0x40);

	private RsaSignatureUtil() {
	}

	/** Signs hashValue, the value of hash, with the private key of rsa. */
	public static byte[] sign(KeyPair rsa, BlockCipher hash, byte[] hashValue) {
		// encode runs before any key work, so a hash of the wrong length fails with
		// CryptographicException whatever the key.
		byte[] t = encode(hash, hashValue);
		try {
			// A new Signature object is made per call, so no state is shared between calls.
			Signature signature = Signature.getInstance("NONEwithRSA");
			signature.initSign(privateKey(rsa));
			signature.update(t);
			return signature.sign();
		} catch (GeneralSecurityException e) {
			// Platform failures, such as an unusable key, come out as CryptographicException with
			// the cause kept.
			throw new CryptographicException(e.getMessage(), e);
		}
	}

	/** Whether signature is the signature of hashValue, the value of hash, by the key rsa. */
	public static boolean verify(KeyPair rsa, BlockCipher hash, byte[] hashValue, byte[] signature) {
		// A null signature is reported as not valid rather than as an error.
		if (signature == null) {
			return false;
		}
		byte[] t = encode(hash, hashValue);
		try {
			Signature verifier = Signature.getInstance("NONEwithRSA");
			verifier.initVerify(publicKey(rsa));
			verifier.update(t);
			return verifier.verify(signature);
		} catch (java.security.SignatureException e) {
			return false;
		} catch (GeneralSecurityException e) {
			throw new CryptographicException(e.getMessage(), e);
		}
	}

	private static byte[] encode(BlockCipher hash, byte[] hashValue) {
		// The value must be exactly getDigestSize() bytes long: a 32-byte value for a hash
		// reporting 20 throws.
		if (hash.getDigestSize() != hashValue.length) {
			throw new CryptographicException("bad hash length - expected " + hash.getDigestSize() + " bytes, got " + hashValue.length);
		}
		byte[] prefix = prefixOf(hash);
		if (prefix == null) {
			// Without a known prefix the hash is signed bare; it is returned as a copy, so the
			// caller's array is not handed on.
			return hashValue.clone();
		}
		// The prefix comes first, then the hash: a 15-byte prefix followed by a 20-byte hash gives
		// 35 bytes.
		byte[] t = new byte[prefix.length + hashValue.length];
		System.arraycopy(prefix, 0, t, 0, prefix.length);
		System.arraycopy(hashValue, 0, t, prefix.length, hashValue.length);
		return t;
	}

	private static byte[] prefixOf(BlockCipher hash) {
		// Matched by class with instanceof, in this order; a hash class outside these five gets no
		// prefix.
		if (hash instanceof Md5Digest) {
			return MD5_PREFIX;
		}
		if (hash instanceof Sha1Digest) {
			return SHA1_PREFIX;
		}
		if (hash instanceof Sha256Provider) {
			return SHA256_PREFIX;
		}
		if (hash instanceof Sha384Provider) {
			return SHA384_PREFIX;
		}
		if (hash instanceof Sha512Provider) {
			return SHA512_PREFIX;
		}
		return null;
	}

	private static PrivateKey privateKey(KeyPair rsa) throws GeneralSecurityException {
		// An RsaKey that already holds a platform private key is used directly, with no export.
		if (rsa instanceof RsaKey && ((RsaKey) rsa).getPrivateKey() != null) {
			return ((RsaKey) rsa).getPrivateKey();
		}
		// true asks for the private parameters; without the modulus and d, no private key can be
		// built.
		KeyParameters p = rsa.exportParameters(true);
		if (p.modulus == null || p.d == null) {
			throw new CryptographicException("The key has no private part.");
		}
		KeyFactory factory = KeyFactory.getInstance("RSA");
		// With all CRT parts present the key is built in CRT form; if any part is missing, only
		// the modulus and d are used.
		if (p.p != null && p.q != null && p.dp != null && p.dq != null && p.inverseQ != null && p.exponent != null) {
			return factory.generatePrivate(new RSAPrivateCrtKeySpec(big(p.modulus), big(p.exponent), big(p.d),
					big(p.p), big(p.q), big(p.dp), big(p.dq), big(p.inverseQ)));
		}
		return factory.generatePrivate(new RSAPrivateKeySpec(big(p.modulus), big(p.d)));
	}

	private static PublicKey publicKey(KeyPair rsa) throws GeneralSecurityException {
		// false exports only the public parameters, so verifying needs just the modulus and the
		// exponent.
		KeyParameters p = rsa.exportParameters(false);
		if (p.modulus == null || p.exponent == null) {
			throw new CryptographicException("The key has no public part.");
		}
		return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(big(p.modulus), big(p.exponent)));
	}

	private static BigInteger big(byte[] unsigned) {
		// Signum 1 reads the bytes as an unsigned big-endian number, so a leading byte of 0x80 or
		// more does not make the value negative.
		return new BigInteger(1, unsigned);
	}

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// The cast keeps the low eight bits, so 0x86 becomes the byte -122.
			b[i] = (byte) values[i];
		}
		return b;
	}
}

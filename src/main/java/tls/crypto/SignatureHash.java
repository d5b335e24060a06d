/*
 * Computes the TLS 1.0 MD5+SHA-1 hash by feeding every block to two inner digests and joining
 * their results when the digest is finished. reset clears both digests, and verify checks an RSA
 * signature against the finished hash.
 */
package tls.crypto;

import crypto.dsa.BlockCipher;
import crypto.dsa.Md5Digest;
import crypto.dsa.Sha1Digest;

/**
 * The combined "MD5SHA1" hash of TLS 1.0 (RFC 2246, 4.7 and 7.4.8): the 16-byte MD5 digest of the
 * data followed by its 20-byte SHA-1 digest, 36 bytes in all.
 */
public class SignatureHash extends BlockCipher {
	private BlockCipher md5 = Md5Digest.create();
	private BlockCipher sha1 = Sha1Digest.create();

	public SignatureHash() {
		// Sum of the inner digest sizes: 16 + 20 = 36 for MD5 and SHA-1.
		this.digestSize = this.md5.getDigestSize() + this.sha1.getDigestSize();
	}

	@Override
	protected final void updateBlock(byte[] buffer, int offset, int count) {
		// Both digests receive the same bytes in the same order, so each ends with the hash of the
		// full input.
		this.md5.processBlock(buffer, offset, count, buffer, offset);
		this.sha1.processBlock(buffer, offset, count, buffer, offset);
	}

	@Override
	protected final byte[] finalizeDigest() {
		// Each digest is finished with no extra input before its hash is read. The MD5 bytes then
		// go first in the result, followed by the SHA-1 bytes.
		this.md5.doFinal(new byte[0], 0, 0);
		this.sha1.doFinal(new byte[0], 0, 0);
		byte[] md5Hash = this.md5.getHash();
		byte[] sha1Hash = this.sha1.getHash();
		byte[] hash = new byte[md5Hash.length + sha1Hash.length];
		System.arraycopy(md5Hash, 0, hash, 0, md5Hash.length);
		System.arraycopy(sha1Hash, 0, hash, md5Hash.length, sha1Hash.length);
		return hash;
	}

	/**
	 * Whether signature is key's RSA signature (PKCS #1 v1.5, the 36 bytes without a DigestInfo)
	 * of the hash this object computed last.
	 */
	public boolean verify(app.security.crypto.KeyPair key, byte[] signature) {
		return a.a.a.x5.b.a.asn1.RsaSignatureUtil.verify(key, this, finish(), signature);
	}

	@Override
	public void reset() {
		this.md5.reset();
		this.sha1.reset();
	}
}

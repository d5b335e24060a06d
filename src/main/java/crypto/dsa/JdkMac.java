/*
 * Supplies the update, finish and reset steps of the CipherPipe base from a platform Mac that is
 * built only when first needed, from the key current at that time. The constructor reads the MAC
 * length from a throwaway instance and stores a random 64-byte key. setKey drops the built Mac so
 * that the next update or finish rebuilds it with the new key.
 */
package crypto.dsa;

import app.convert.CryptographicException;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A keyed hash (HMAC) computed by the Java platform's Mac of the given name. Without a key set, a
 * random 64-byte key is made.
 */
public class JdkMac extends CipherPipe {
	private final String algorithm;
	private Mac mac;

	protected JdkMac(String algorithm, int blockSize) {
		this.algorithm = algorithm;
		this.blockSize = blockSize;
		try {
			// A throwaway instance is created only to read the length; an unknown name fails here
			// as an unchecked error.
			this.digestSize = Mac.getInstance(algorithm).getMacLength();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(algorithm, e);
		}
		byte[] random = new byte[64];
		new SecureRandom().nextBytes(random);
		this.key = random;
	}

	@Override
	public void setKey(byte[] value) {
		super.setKey(value);
		// Dropping the Mac makes the new key take effect, and any data fed to the old Mac is
		// discarded with it.
		this.mac = null;
	}

	private Mac mac() {
		if (mac == null) {
			try {
				mac = Mac.getInstance(algorithm);
				// SecretKeySpec rejects an empty key, so one zero byte is used instead. HMAC pads
				// keys with zeros to the block size, so this gives the same result as an empty
				// key.
				mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, algorithm));
			} catch (GeneralSecurityException e) {
				throw new CryptographicException(e.getMessage(), e);
			}
		}
		return mac;
	}

	@Override
	protected void updateBlock(byte[] buffer, int offset, int count) {
		mac().update(buffer, offset, count);
	}

	@Override
	protected byte[] finalizeDigest() {
		// Mac.doFinal also resets the Mac, ready for the next message under the same key.
		return mac().doFinal();
	}

	@Override
	public void reset() {
		// Before the first update there is no Mac yet, so there is nothing to reset.
		if (mac != null) {
			mac.reset();
		}
	}
}

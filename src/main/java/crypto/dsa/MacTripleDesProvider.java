/*
 * Collects all data in memory and only at finish encrypts it with Triple DES in CBC mode under a
 * zero IV, returning the last 8 ciphertext bytes. The key starts as 24 random bytes, and the
 * second constructor replaces it. reset empties the collected data.
 */
package crypto.dsa;

import app.convert.CryptographicException;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The MAC of TripleDES (MACTripleDES): the data, zero-padded to whole 8-byte blocks, is encrypted
 * in CBC mode with a zero IV and the last block is the 8-byte MAC.
 */
public class MacTripleDesProvider extends CipherPipe {
	/**
	 * This buffer holds every byte given since the last reset, so memory grows with the message
	 * length.
	 */
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public MacTripleDesProvider() {
		this.digestSize = 8;
		this.blockSize = 8;
		byte[] random = new byte[24];
		new SecureRandom().nextBytes(random);
		this.key = random;
	}

	public MacTripleDesProvider(byte[] key) {
		this();
		setKey(key);
	}

	@Override
	protected void updateBlock(byte[] buffer, int offset, int count) {
		data.write(buffer, offset, count);
	}

	@Override
	protected byte[] finalizeDigest() {
		byte[] input = data.toByteArray();
		// Zero-pads to whole 8-byte blocks, with at least one block: 0 bytes gives 8, 9 gives 16,
		// and 16 stays 16.
		int padded = Math.max(8, ((input.length + 7) / 8) * 8);
		byte[] blocks = new byte[padded];
		System.arraycopy(input, 0, blocks, 0, input.length);
		try {
			Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
			// A key length the platform's DESede rejects makes init throw, and the error is
			// wrapped below.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(new byte[8]));
			byte[] encrypted = cipher.doFinal(blocks);
			byte[] mac = new byte[8];
			// In CBC the last ciphertext block depends on every input block, which is why it alone
			// serves as the MAC.
			System.arraycopy(encrypted, encrypted.length - 8, mac, 0, 8);
			return mac;
		} catch (GeneralSecurityException e) {
			throw new CryptographicException(e.getMessage(), e);
		}
	}

	@Override
	public void reset() {
		data.reset();
	}
}

/*
 * Holds the shared settings of a symmetric algorithm and turns them into a CipherHandler through
 * the subclass's createEncryptor and createDecryptor. The no-argument create methods read the key
 * and IV through their getters, which fill in missing values with random bytes sized from keyBits
 * and blockBits. Changing a size drops the matching key or IV, so the next getter makes a new one
 * of the right length.
 */
package crypto.dsa;

import app.convert.ArgumentNullException;

import java.security.SecureRandom;

/**
 * Base of the symmetric algorithms (SymmetricAlgorithm): key and IV, key and block sizes in bits,
 * cipher mode (1 CBC, 2 ECB, 3 OFB, 4 CFB, 5 CTS) and padding (1 none, 2 PKCS7, 3 zeros,
 * 4 ANSI X.923, 5 ISO 10126). A key or IV not set is made at random on first use.
 */
public abstract class CipherModeEngine {
	/**
	 * Key length in bits; generateKey makes keyBits >> 3 bytes, so 192 bits give a 24-byte key.
	 */
	protected int keyBits;
	protected int blockBits;
	protected int feedbackBits;
	protected byte[] key;
	protected byte[] iv;
	protected int cipherMode = 1;
	protected int paddingMode = 2;

	protected CipherModeEngine(int keyBits, int blockBits) {
		this.keyBits = keyBits;
		this.blockBits = blockBits;
		// The feedback size starts at 8 bits for every algorithm.
		this.feedbackBits = 8;
	}

	public int getKeySize() {
		return keyBits;
	}

	/** A new size drops the key. */
	public void setKeySize(int bits) {
		this.keyBits = bits;
		this.key = null;
	}

	public int getBlockSize() {
		return blockBits;
	}

	/** A new size drops the IV. */
	public void setBlockSize(int bits) {
		this.blockBits = bits;
		this.iv = null;
	}

	public int getFeedbackSize() {
		return feedbackBits;
	}

	public void setFeedbackSize(int bits) {
		this.feedbackBits = bits;
	}

	public byte[] getKey() {
		if (key == null) {
			generateKey();
		}
		// Returns a clone, so changing the returned array does not change the stored key.
		return key.clone();
	}

	public void setKey(byte[] value) {
		if (value == null) {
			throw new ArgumentNullException("value");
		}
		this.key = value.clone();
		// The key size follows the key: a 16-byte key sets keyBits to 128.
		this.keyBits = value.length << 3;
	}

	public byte[] getIV() {
		if (iv == null) {
			generateIV();
		}
		return iv.clone();
	}

	public void setIV(byte[] value) {
		if (value == null) {
			throw new ArgumentNullException("value");
		}
		// Cloned, so later changes to the caller's array do not affect the stored IV.
		this.iv = value.clone();
	}

	public int getCipherMode() {
		return cipherMode;
	}

	public void setCipherMode(int value) {
		this.cipherMode = value;
	}

	public int getPaddingMode() {
		return paddingMode;
	}

	public void setPaddingMode(int value) {
		this.paddingMode = value;
	}

	public void generateKey() {
		key = new byte[keyBits >> 3];
		// A new SecureRandom fills the whole key on each call.
		new SecureRandom().nextBytes(key);
	}

	public void generateIV() {
		iv = new byte[blockBits >> 3];
		new SecureRandom().nextBytes(iv);
	}

	public CipherHandler createEncryptor() {
		// A key or IV that was never set is generated and kept here, so a later createDecryptor
		// uses the same values.
		return createEncryptor(getKey(), getIV());
	}

	public CipherHandler createDecryptor() {
		return createDecryptor(getKey(), getIV());
	}

	public abstract CipherHandler createEncryptor(byte[] key, byte[] iv);

	public abstract CipherHandler createDecryptor(byte[] key, byte[] iv);
}

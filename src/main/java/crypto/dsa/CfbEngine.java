/*
 * Starts with a 256-bit key and a 128-bit block, and keeps the subclass's byte counts in step by
 * calling the update hooks after every change to the key, the key size or the block size.
 */
package crypto.dsa;

/**
 * The Rijndael algorithm (AES is Rijndael with 128-bit blocks); create() gives the managed
 * implementation. keyBytes and blockBytes follow the sizes in bits through updateKeyBytes and
 * updateBlockBytes.
 */
public abstract class CfbEngine extends CipherModeEngine {
	protected int keyBytes;
	protected int blockBytes;

	protected CfbEngine() {
		super(256, 128);
		// These hooks are called from the constructor, so a subclass override runs before the
		// subclass's own fields are initialised and may rely only on inherited fields.
		updateKeyBytes();
		updateBlockBytes();
	}

	public static CfbEngine create() {
		return new BlockCipher2();
	}

	public abstract void updateKeyBytes();

	public abstract void updateBlockBytes();

	@Override
	public void setKeySize(int bits) {
		super.setKeySize(bits);
		updateKeyBytes();
	}

	@Override
	public void setKey(byte[] value) {
		// setKey also sets keyBits from the key's length, so keyBytes follows the new key.
		super.setKey(value);
		updateKeyBytes();
	}

	@Override
	public void setBlockSize(int bits) {
		super.setBlockSize(bits);
		updateBlockBytes();
	}
}

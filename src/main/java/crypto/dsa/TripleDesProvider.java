/*
 * Builds platform "DESede" transforms in this engine's mode and padding from the given key and IV,
 * one to encrypt and one to decrypt.
 */
package crypto.dsa;

/**
 * CbcEngine computed by the Java platform's "DESede" cipher.
 */
public final class TripleDesProvider extends CbcEngine {
	public TripleDesProvider() {
	}

	@Override
	public CipherHandler createEncryptor(byte[] key, byte[] iv) {
		return new JdkCipherTransform("DESede", this, false, key, iv);
	}

	@Override
	public CipherHandler createDecryptor(byte[] key, byte[] iv) {
		return new JdkCipherTransform("DESede", this, true, key, iv);
	}
}

/*
 * Builds platform "RC2" transforms in this engine's mode and padding from the given key and IV,
 * one to encrypt and one to decrypt.
 */
package crypto.dsa;

/**
 * OfbEngine computed by the Java platform's "RC2" cipher.
 */
public final class Rc2Provider extends OfbEngine {
	public Rc2Provider() {
	}

	@Override
	public CipherHandler createEncryptor(byte[] key, byte[] iv) {
		return new JdkCipherTransform("RC2", this, false, key, iv);
	}

	@Override
	public CipherHandler createDecryptor(byte[] key, byte[] iv) {
		return new JdkCipherTransform("RC2", this, true, key, iv);
	}
}

/*
 * Hands both directions to JdkCipherTransform under the name "DES", passing itself and the given
 * key and IV; the boolean argument is true only for the decryptor.
 */
package crypto.dsa;

/**
 * DesCipher computed by the Java platform's "DES" cipher.
 */
public final class DesProvider extends DesCipher {
	public DesProvider() {
	}

	@Override
	public CipherHandler createEncryptor(byte[] key, byte[] iv) {
		return new JdkCipherTransform("DES", this, false, key, iv);
	}

	@Override
	public CipherHandler createDecryptor(byte[] key, byte[] iv) {
		return new JdkCipherTransform("DES", this, true, key, iv);
	}
}

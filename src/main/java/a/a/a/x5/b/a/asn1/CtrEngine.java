/*
 * Hands out transforms that run the platform's ARCFOUR cipher through JdkCipherTransform with the
 * given key. createEncryptor passes decrypt as false and createDecryptor passes true; the iv
 * argument of both is ignored.
 */
package a.a.a.x5.b.a.asn1;

import crypto.dsa.CipherHandler;
import crypto.dsa.CipherModeEngine;
import crypto.dsa.JdkCipherTransform;

/**
 * The RC4 stream cipher (ARCFOUR), computed by the Java platform; it has no blocks, mode,
 * padding or IV, so those settings are kept but not used.
 */
public class CtrEngine extends CipherModeEngine {
	public CtrEngine() {
		super(128, 8);
	}

	private static final class StreamTransform extends JdkCipherTransform {
		StreamTransform(boolean decrypt, byte[] key) {
			super("ARCFOUR", decrypt, key);
		}
	}

	@Override
	public CipherHandler createEncryptor(byte[] key, byte[] iv) {
		return new StreamTransform(false, key);
	}

	@Override
	public CipherHandler createDecryptor(byte[] key, byte[] iv) {
		return new StreamTransform(true, key);
	}
}

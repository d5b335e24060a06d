/*
 * Block cipher over CfbEngine that turns its bit sizes into byte sizes and hands out encrypt or
 * decrypt transforms bound to itself.
 */
package crypto.dsa;

import app.support.ByteCodec;

public final class BlockCipher2 extends CfbEngine {
	@Override
	public final void updateKeyBytes() {
		// Bits to bytes: 256 >> 3 is 32.
		this.keyBytes = ByteCodec.toLength(this.keyBits >> 3);
	}

	@Override
	public final void updateBlockBytes() {
		this.blockBytes = ByteCodec.toByte(this.blockBits >> 3);
	}

	@Override
	public final CipherHandler createEncryptor(byte[] key, byte[] iv) {
		return new CipherTransform(this, false, key, iv);
	}

	@Override
	public final CipherHandler createDecryptor(byte[] key, byte[] iv) {
		return new CipherTransform(this, true, key, iv);
	}
}

/*
 * Cipher handler that forwards each transform, finish and completion query to one Header built
 * from the engine, the direction flag and the key material; dispose clears that Header.
 */
package crypto.dsa;

import app.convert.Disposable2;

public final class CipherTransform implements CipherHandler, Disposable2 {
	private Header header;
	private int blockSize;

	CipherTransform(CfbEngine engine, boolean decrypt, byte[] key, byte[] iv) {
		// The flag is true for decryption, as createDecryptor passes it, and false for encryption.
		this.header = new Header(engine, decrypt, key, iv);
		this.blockSize = engine.getBlockSize();
	}

	@Override
	public final void dispose() {
		this.header.clear();
	}

	@Override
	public final boolean isComplete() {
		return this.header.isComplete();
	}

	@Override
	public final int transform(byte[] input, int inputOffset, int inputCount, byte[] output, int outputOffset) {
		return this.header.transform(input, inputOffset, inputCount, output, outputOffset);
	}

	@Override
	public final byte[] finish(byte[] input, int inputOffset, int inputCount) {
		return this.header.finish(input, inputOffset, inputCount);
	}

}

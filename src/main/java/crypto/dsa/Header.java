/*
 * Forwards transform and finish calls to one platform AES transform and accepts only engines whose
 * block size is 128 bits. After clear, isComplete reports true, and transform and finish must not
 * be called again because the field is then null.
 */
package crypto.dsa;

import app.convert.CryptographicException;

/**
 * The state of a Rijndael transform. With 128-bit blocks, Rijndael is AES and the platform's AES
 * cipher does the work; other block sizes are not supported.
 */
final class Header {
	private JdkCipherTransform transform;

	/**
	 * For example, an engine reporting 192 bits throws here before any platform cipher is built.
	 */
	Header(CfbEngine engine, boolean decrypt, byte[] key, byte[] iv) {
		if (engine.getBlockSize() != 128) {
			throw new CryptographicException("Rijndael blocks of " + engine.getBlockSize() + " bits are not supported.");
		}
		this.transform = new JdkCipherTransform("AES", engine, decrypt, key, iv);
	}

	void clear() {
		this.transform = null;
	}

	boolean isComplete() {
		// A transform that has been cleared counts as complete.
		return transform == null || transform.isComplete();
	}

	int transform(byte[] input, int inputOffset, int inputCount, byte[] output, int outputOffset) {
		return transform.transform(input, inputOffset, inputCount, output, outputOffset);
	}

	byte[] finish(byte[] input, int inputOffset, int inputCount) {
		return transform.finish(input, inputOffset, inputCount);
	}
}

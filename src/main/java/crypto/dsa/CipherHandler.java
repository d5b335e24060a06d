/*
 * The two operations of a cipher transform: transform writes whole processed blocks into output
 * and returns a count, and finish returns the remaining bytes processed as a new array. The
 * default methods only forward to these, so an implementation supplies just transform, finish and
 * isComplete.
 */
package crypto.dsa;

/**
 * A cipher transform (ICryptoTransform): transform handles whole blocks, finish the last bytes
 * (with padding). transformBlock and transformFinalBlock are the same steps under the names
 * some callers use.
 */
public interface CipherHandler {
	boolean isComplete();

	int transform(byte[] input, int inputOffset, int inputCount, byte[] output, int outputOffset);

	byte[] finish(byte[] input, int inputOffset, int inputCount);

	default int transformBlock(byte[] input, int inputOffset, int inputCount, byte[] output, int outputOffset) {
		return transform(input, inputOffset, inputCount, output, outputOffset);
	}

	default byte[] transformFinalBlock(byte[] input, int inputOffset, int inputCount) {
		return finish(input, inputOffset, inputCount);
	}
}

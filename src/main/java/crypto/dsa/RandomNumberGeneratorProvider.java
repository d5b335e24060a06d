/*
 * Fills caller arrays from one SecureRandom held by each instance, either with any bytes or with
 * every zero byte redrawn.
 */
package crypto.dsa;

import java.security.SecureRandom;

/**
 * The cryptographic random number generator (RNGCryptoServiceProvider), over the platform's
 * SecureRandom.
 */
public class RandomNumberGeneratorProvider {
	private final SecureRandom random = new SecureRandom();

	public RandomNumberGeneratorProvider() {
	}

	/** Fills the array with random bytes. */
	public void getBytes(byte[] data) {
		random.nextBytes(data);
	}

	/** Fills the array with random bytes none of which is zero. */
	public void getNonZeroBytes(byte[] data) {
		random.nextBytes(data);
		for (int i = 0; i < data.length; i++) {
			// Only zero bytes are redrawn, each until it is nonzero, so every value from 1 to 255
			// stays equally likely; an empty array is left unchanged.
			while (data[i] == 0) {
				data[i] = (byte) random.nextInt(256);
			}
		}
	}
}

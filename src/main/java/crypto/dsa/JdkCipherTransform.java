/*
 * Wraps one javax.crypto Cipher whose transformation string joins the algorithm name with mode and
 * padding names mapped from the engine's numeric codes. The constructor initialises it with the
 * key and, outside ECB, an IV one block long. transform may be called any number of times before
 * finish, which marks the transform complete and ends the cipher. With padding code 3, finish pads
 * short encrypted input with zeros.
 */
package crypto.dsa;

import app.convert.CryptographicException;
import app.convert.NotSupportedException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A cipher transform computed by the Java platform's Cipher of the given algorithm, in the
 * engine's mode and padding. PKCS7 and no padding are the platform's; zero padding is added here
 * when encrypting (and left in place when decrypting).
 */
public class JdkCipherTransform implements CipherHandler {
	private final Cipher cipher;
	private final boolean decrypt;
	private final boolean zeroPadding;
	/**
	 * This is the block size in bytes, the engine's bits shifted right by 3, so 128 bits gives 16.
	 * The stream constructor sets it to 1, which turns zero padding off.
	 */
	private final int blockBytes;
	/**
	 * finish sets this flag before the final step, so it is true even if that step throws.
	 */
	private boolean complete;

	public JdkCipherTransform(String algorithm, CipherModeEngine engine, boolean decrypt, byte[] key, byte[] iv) {
		this.decrypt = decrypt;
		this.blockBytes = engine.getBlockSize() >> 3;
		String mode;
		switch (engine.getCipherMode()) {
			case 1:
				mode = "CBC";
				break;
			case 2:
				mode = "ECB";
				break;
			case 3:
				mode = "OFB";
				break;
			case 4:
				// For example, a feedback size of 8 gives "CFB8".
				mode = "CFB" + engine.getFeedbackSize();
				break;
			default:
				throw new NotSupportedException("Cipher mode " + engine.getCipherMode() + " is not supported.");
		}
		String padding;
		switch (engine.getPaddingMode()) {
			case 1:
			// Code 3 asks the platform for no padding because finish adds the zeros itself.
			case 3:
				padding = "NoPadding";
				break;
			case 2:
				// The platform's PKCS5Padding pads to the cipher's block size, as PKCS7 does.
				padding = "PKCS5Padding";
				break;
			default:
				throw new NotSupportedException("Padding mode " + engine.getPaddingMode() + " is not supported.");
		}
		this.zeroPadding = engine.getPaddingMode() == 3;
		try {
			this.cipher = Cipher.getInstance(algorithm + "/" + mode + "/" + padding);
			SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
			int opmode = decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE;
			// ECB takes no IV, and passing one would make init reject the parameters.
			if ("ECB".equals(mode)) {
				this.cipher.init(opmode, keySpec);
			} else {
				// Only the first blockBytes of iv are used; an iv shorter than that makes
				// IvParameterSpec throw.
				this.cipher.init(opmode, keySpec, new IvParameterSpec(iv, 0, blockBytes));
			}
		} catch (GeneralSecurityException e) {
			throw new CryptographicException(e.getMessage(), e);
		}
	}

	/** A stream cipher transform (no mode, no padding, no IV). */
	protected JdkCipherTransform(String algorithm, boolean decrypt, byte[] key) {
		this.decrypt = decrypt;
		this.blockBytes = 1;
		this.zeroPadding = false;
		try {
			this.cipher = Cipher.getInstance(algorithm);
			this.cipher.init(decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm));
		} catch (GeneralSecurityException e) {
			throw new CryptographicException(e.getMessage(), e);
		}
	}

	@Override
	public boolean isComplete() {
		return complete;
	}

	@Override
	public int transform(byte[] input, int inputOffset, int inputCount, byte[] output, int outputOffset) {
		try {
			// Returns the number of bytes written to output, which can be less than inputCount
			// while the platform holds back a partial block; output must have room for them.
			return cipher.update(input, inputOffset, inputCount, output, outputOffset);
		} catch (GeneralSecurityException e) {
			throw new CryptographicException(e.getMessage(), e);
		}
	}

	@Override
	public byte[] finish(byte[] input, int inputOffset, int inputCount) {
		try {
			complete = true;
			// Zeros are added only when encrypting with a block cipher; decrypted output keeps its
			// trailing zeros.
			if (zeroPadding && !decrypt && blockBytes > 1) {
				int pending = inputCount;
				// This rounds up to whole blocks. With 16-byte blocks, 20 bytes gives 32 (12 zeros
				// added), 16 stays 16, and 0 gives 0, so nothing is encrypted.
				int padded = ((pending + blockBytes - 1) / blockBytes) * blockBytes;
				byte[] block = new byte[padded];
				System.arraycopy(input, inputOffset, block, 0, inputCount);
				return cipher.doFinal(block, 0, block.length);
			}
			// In CBC or ECB with no padding, a total that is not whole blocks makes doFinal throw,
			// wrapped as a CryptographicException.
			return cipher.doFinal(input, inputOffset, inputCount);
		} catch (GeneralSecurityException e) {
			throw new CryptographicException(e.getMessage(), e);
		}
	}
}

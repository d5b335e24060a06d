/*
 * Fixes DES at a 64-bit key and a 64-bit block, with DesProvider as the implementation behind
 * create().
 */
package crypto.dsa;

/**
 * The DES algorithm; create() gives the platform-backed implementation.
 */
public abstract class DesCipher extends CipherModeEngine {
	protected DesCipher() {
		super(64, 64);
	}

	public static DesCipher create() {
		return new DesProvider();
	}
}

/*
 * Fixes the defaults at a 192-bit key and a 64-bit block, with TripleDesProvider as the
 * implementation behind create().
 */
package crypto.dsa;

/**
 * The TripleDES algorithm; create() gives the platform-backed implementation.
 */
public abstract class CbcEngine extends CipherModeEngine {
	protected CbcEngine() {
		super(192, 64);
	}

	public static CbcEngine create() {
		return new TripleDesProvider();
	}
}

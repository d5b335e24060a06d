/*
 * An abstract base whose constructor passes 128 and 64 to CipherModeEngine; create returns an
 * Rc2Provider.
 */
package crypto.dsa;

/**
 * The RC2 algorithm; create() gives the platform-backed implementation.
 */
public abstract class OfbEngine extends CipherModeEngine {
	protected OfbEngine() {
		super(128, 64);
	}

	public static OfbEngine create() {
		return new Rc2Provider();
	}
}

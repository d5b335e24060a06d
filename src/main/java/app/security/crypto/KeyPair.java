package app.security.crypto;

/**
 * An RSA key (RSA): its numbers go in through importParameters and come out through
 * exportParameters.
 */
public abstract class KeyPair {
	protected KeyPair() {
	}

	public abstract void importParameters(KeyParameters parameters);

	/**
	 * The public numbers, and the private ones too when includePrivateParameters is set and the
	 * key has them.
	 */
	public abstract KeyParameters exportParameters(boolean includePrivateParameters);

	/** The size of the modulus in bits. */
	public abstract int getKeySize();
}

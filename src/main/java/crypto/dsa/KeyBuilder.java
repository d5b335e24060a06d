/*
 * Holds one integer of provider flags set through setMode; nothing in this class reads it back.
 */
package crypto.dsa;

/**
 * Options for the key container of a platform RSA key (CspParameters): its provider flags, where 1
 * asks for the machine's key store instead of the user's.
 */
public final class KeyBuilder {
	private int mode;

	public KeyBuilder() {
	}

	/** Sets the provider flags. */
	public void setMode(int flags) {
		this.mode = flags;
	}
}

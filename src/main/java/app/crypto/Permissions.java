package app.crypto;

/**
 * <p>The <i>Permissions</i> class holds a set of
 * permission flags.</p>
 */
public class Permissions implements EncryptionOptions {

	private int flags;

	/**
	 * <p>Default constructor.</p>
	 */
	public Permissions() {
		// the default value
		flags = 0x0000;
    }

    /**
     * <p>Creates an entity with the given permission code.</p>
     *
     * @param flags the permission code.
     */
    public Permissions(final int flags) {
      this();
      this.flags = flags;
    }

    /**
     * <p>Queries whether the given permission is on or off.</p>
     *
     * @param permission a predefined code.
     * @return <code>true</code> if permission is enabled.
     */
    public boolean hasPermission(final int permission) {
        // Every bit of permission must be set. A permission of 0 is therefore always granted.
        return ((flags & permission) == permission);
    }
}

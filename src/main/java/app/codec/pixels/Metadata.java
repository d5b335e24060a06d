package app.codec.pixels;

/**
 * A class representing metadata container.
 */
public final class Metadata {
    /**
     * Plain holder. setData keeps the caller's array itself, so later changes to that array show
     * through.
     */
    private int flags;
    private String name;
    private byte[] data;

    /**
     * Sets the flags.
     * @param flags the value to use.
     */
    public final void setFlags(int flags) { this.flags = flags; }

    /**
     * Sets the name.
     * @param name the value to use.
     */
    public final void setName(String name) { this.name = name; }

    /**
     * Sets the data.
     * @param data the value to use.
     */
    public final void setData(byte[] data) { this.data = data; }
}

/*
 * Wraps an immutable int of option bits.
 */
package app.parsing;

/**
 * Option bits of a call node (TreeBuilderApi.createCall).
 */
public class NodeOptions {

    private final int flags;

    public NodeOptions(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public boolean has(int flag) {
        // True when any bit of flag is set: with flags 5, has(4) and has(6) are true, while has(2)
        // and has(0) are false.
        return (flags & flag) != 0;
    }
}

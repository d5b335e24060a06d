/*
 * Base for per-channel resources: the constructor fixes a channel count, while subclasses decide
 * which channels are active, how to parse and serialize them and how to turn them into 256-entry
 * tables. toBytes joins the plain serialization with the named one, and getActiveMask folds the
 * subclass's isChannelActive answers into the bit mask that subclasses write and read back through
 * isBitSet.
 */
package app.psd.resource;

import a.a.a.x5.b.a.array.SystemArray;

/**
 * Base PSD Channel resource class.
 */
public abstract class ChannelResource {

    private int channelCount;

    public ChannelResource(int channelCount) {
        this.channelCount = channelCount;
    }

    /**
     * Each table maps every byte value to itself; cloning gives every channel its own array, so
     * edits to one channel's table never reach another.
     */
    public static byte[][] createIdentityTables(int channelCount) {
        final byte[][] tables = new byte[channelCount][];
        final byte[] emptyTable = new byte[256];
        for (int containerIndex = 0; containerIndex < 256; containerIndex++) {
            emptyTable[containerIndex] = (byte) containerIndex;
        }
        for (int containerIndex = 0; containerIndex < tables.length; containerIndex++) {
            tables[containerIndex] = emptyTable.clone();
        }
        return tables;
    }

    public static boolean isBitSet(int mask, int channelIndex) {
        // Channel 2 gives bitValue 4, so mask 0x05 tests true and mask 0x03 tests false.
        final int bitValue = (byte) (1 << channelIndex) & 0xFF;
        // get field by bit mask
        return (mask & bitValue) == bitValue;
    }

    public abstract void parse(byte[] data);

    public abstract byte[] serialize();

    public abstract byte[] serializeWithNames();

    /**
     * The plain serialization comes first and the named serialization is appended directly after
     * it.
     */
    public final byte[] toBytes() {
        byte[] serialized = this.serialize();
        byte[] serializedNames = this.serializeWithNames();
        byte[] buffer = new byte[serialized.length + serializedNames.length];
        SystemArray.copyArray(serialized, 0, buffer, 0, serialized.length);
        SystemArray.copyArray(serializedNames, 0, buffer, serialized.length, serializedNames.length);
        return buffer;
    }

    /**
     * Sets bit n for each active channel n; with channels 0 and 2 active the result is 0x05.
     */
    public final int getActiveMask() {
        int result = 0x00;
        for (int channel = 0; channel < this.getChannelCount(); channel++) {
            if (isChannelActive(channel)) {
                result |= (byte) (1 << channel) & 0xFF;
            }

        }
        return result;
    }

    protected abstract int getChannelCount();

    public abstract byte[][] getTables();

    public final int getCount() { return this.channelCount; }

    protected abstract boolean isChannelActive(int channelIndex);
}

/*
 * Gives the record its opcode and turns on flag mode for the inherited ScaledBoundsRecord
 * handling.
 */
package app.canvas;

final class BeginPathRecord extends ScaledBoundsRecord {
    @Override
    public final int opcode() {
        return 84;
    }

    @Override
    protected final boolean usesFlagMode() {
        return true;
    }
}

/*
 * Only supplies its opcode; body handling and execution come from EmptyBodyRecord.
 */
package app.canvas;

final class SaveStateRecord extends EmptyBodyRecord {
    @Override
    public final int opcode() {
        return 52;
    }
}

/*
 * Opcode 32 record; four-int read, write and size come from QuadIntRecord.
 */
package a.a.a.x5.b.a.operands;

public final class FourIntOp32 extends QuadIntRecord {

    @Override
    public final int getOpcode() {
        return 32;
    }
}

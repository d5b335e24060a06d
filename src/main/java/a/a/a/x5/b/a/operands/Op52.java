/*
 * Opcode 52 record; all behaviour but the opcode is inherited from NoOperandOperator.
 */
package a.a.a.x5.b.a.operands;


public final class Op52 extends NoOperandOperator {

    @Override
    public final int getOpcode() {
        return 52;
    }
}

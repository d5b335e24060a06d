/*
 * Opcode 73 record; all behaviour but the opcode is inherited from NoOperandOperator.
 */
package a.a.a.x5.b.a.operands;


public final class Op73 extends NoOperandOperator {

    @Override
    public final int getOpcode() {
        return 73;
    }
}

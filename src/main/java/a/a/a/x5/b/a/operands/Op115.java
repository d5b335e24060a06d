/*
 * Opcode 115 record; all behaviour but the opcode is inherited from ValueOperator.
 */
package a.a.a.x5.b.a.operands;


public final class Op115 extends ValueOperator {

    @Override
    public final int getOpcode() {
        return 115;
    }
}

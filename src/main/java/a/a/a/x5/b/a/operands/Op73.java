package a.a.a.x5.b.a.operands;

import app.core.graphics.imaging.metafile.parser.base.OpcodeOnlyOperator;

/**
 * Opcode 73 consists of the opcode alone, and this class adds no execute step.
 */
public final class Op73 extends OpcodeOnlyOperator {

    @Override
    public final int getOpcode() {
        return 73;
    }
}

/*
 * Gives operand-less opcodes an empty encoding: write returns the offset unchanged, read consumes
 * nothing and size reports zero, so callers' offset arithmetic stays consistent.
 */
package a.a.a.x5.b.a.operands;

import app.record.BinaryRecord;

/**
 * Base for opcodes without operands: nothing is read or written.
 */
public abstract class NoOperandOperator extends BinaryRecord {
    @Override
    public int write(byte[] buffer, int offset) {
        return offset;
    }

    @Override
    public void read(byte[] buffer, int offset, int length) {
    }

    @Override
    public int size() {
        return 0;
    }
}

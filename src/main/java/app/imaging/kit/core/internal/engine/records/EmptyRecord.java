/*
 * A record of type 28 that carries no operands and adds no behaviour of its own.
 */
package app.imaging.kit.core.internal.engine.records;

import a.a.a.x5.b.a.operands.NoOperandOperator;

public final class EmptyRecord extends NoOperandOperator
{
    @Override
    public final int getType() {
        return 28;
    }
}

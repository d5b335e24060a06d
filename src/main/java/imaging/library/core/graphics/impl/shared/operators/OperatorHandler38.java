package imaging.library.core.graphics.impl.shared.operators;

import codec.operand.WrappedValueCodec;

/**
 * Type 16 (mapper flags): one 32-bit value, read and written as WrappedValueCodec does.
 */
public class OperatorHandler38 extends WrappedValueCodec {
}

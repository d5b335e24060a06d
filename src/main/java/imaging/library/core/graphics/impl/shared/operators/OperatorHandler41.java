package imaging.library.core.graphics.impl.shared.operators;

import codec.operand.WrappedValueCodec;

/**
 * Type 119 (linked fonts): only its first 32-bit value is kept, as WrappedValueCodec reads it;
 * the reader skips the rest of the record.
 */
public class OperatorHandler41 extends WrappedValueCodec {
}

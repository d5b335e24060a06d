package imaging.library.core.graphics.impl.shared.operators;

import codec.operand.PenRecordHandler;

/**
 * Type 112 (color profile, ANSI name): the same layout as type 113, read by PenRecordHandler.
 */
public class OperatorHandler40 extends PenRecordHandler {
}

package codec.operand;

/**
 * Type 103 (bounded OpenGL record): nothing of it is played, so the record is kept as read and
 * the reader skips its payload, as for unknown types.
 */
public class FillRecordCodec extends UnknownPacketHandler {
}

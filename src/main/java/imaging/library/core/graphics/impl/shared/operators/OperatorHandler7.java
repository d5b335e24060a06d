/*
 * Reads a comment record: it consumes the size and identifier words, then hands the rest to one of
 * three readers chosen by the identifier. It defines no process of its own, so writing is left to
 * PacketHandler.
 */
package imaging.library.core.graphics.impl.shared.operators;

import app.io.BinaryReader;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import codec.operand.ByteArrayRecordHandler;
import codec.operand.CommentRecordCodec;
import codec.operand.CommentRecordDispatcher;
import image.region.TileCache;

/**
 * Type 70 (comment): the data size and the comment identifier, then the data. Comments of the
 * "EMF+" kind carry embedded records (CommentRecordCodec), "GDIC" comments are public comments
 * (CommentRecordDispatcher), and any other comment is kept as its raw bytes, identifier first
 * (ByteArrayRecordHandler). Writing is left to the base handler.
 */
public class OperatorHandler7 extends PacketHandler {
    /**
     * "EMF+" read as a little-endian 32-bit value.
     */
    private static final int EMF_PLUS = 0x2B464D45;
    /**
     * "GDIC" read as a little-endian 32-bit value.
     */
    private static final int PUBLIC = 0x43494447;

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        // Both header words are consumed here, so each reader starts at the data just after the
        // identifier.
        int dataSize = reader.readInt32();
        int identifier = reader.readInt32();
        switch (identifier) {
            case EMF_PLUS:
                // Here the size is reduced by the 4-byte identifier already read: a size of 20
                // leaves 16 bytes of embedded records.
                return CommentRecordCodec.readComment(records, reader, identifier, dataSize - 4, cache);
            case PUBLIC:
                // This reader and the default one receive the full dataSize together with the
                // identifier already read.
                return CommentRecordDispatcher.dispatchComment(records, reader, dataSize, identifier);
            default:
                // The identifier is passed along so it can be kept at the front of the raw bytes.
                return ByteArrayRecordHandler.readWithHeaderWord(records, reader, dataSize, identifier);
        }
    }
}

/*
 * Lets records of unhandled types through: read consumes nothing and always returns true, leaving
 * the payload to be skipped by the caller. FillRecordCodec inherits this unchanged.
 */
package codec.operand;

import app.io.BinaryReader;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import image.region.TileCache;

/**
 * Handles every record type without a handler of its own: the record is kept as read (type and
 * size only) and the reader skips its payload. Writing flags the cursor, as PacketHandler does.
 */
public class UnknownPacketHandler extends PacketHandler {
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        return true;
    }
}

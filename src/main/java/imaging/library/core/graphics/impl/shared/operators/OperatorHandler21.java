/*
 * Handles a record type whose body is neither written nor parsed here: process writes nothing, and
 * read leaves records[0] as the plain record.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.packets.BaseRecord;

/**
 * Type 64 (stroke path): kept as the plain record; its payload is not used and the reader skips it.
 */
public class OperatorHandler21 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
    }

    /**
     * Returns true without touching the reader, so no payload byte is consumed here.
     */
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        return true;
    }
}

/*
 * Encodes a TableRecordA as a 32-bit count followed by a descriptor. When the descriptor is a
 * NullDescriptor, process writes only the count and sets the cursor's offset to 2 in place of the
 * descriptor bytes.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.qh.DescriptorIo;
import a.a.a.x5.b.a.convert.ValueConverter;
import xmp.model.Descriptor;
import xmp.model.NullDescriptor;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TableRecordA;

public class MaskCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public void process(BaseRecord baseRecord, BinaryWriter binaryWriter, Cursor2 cursor2) {
        TableRecordA tableRecordA = ValueConverter.coerce(baseRecord, TableRecordA.class);
        binaryWriter.writeInt32(tableRecordA.getCount());
        Descriptor handle = tableRecordA.getHandle();
        if (ValueConverter.isInstanceOfType(handle, NullDescriptor.class)) {
            cursor2.offset = 2;
        } else {
            DescriptorIo.write(binaryWriter, handle);
        }
    }

    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        TableRecordA tableRecordA = new TableRecordA(baseRecordArr[0]);
        tableRecordA.setCount(binaryReader.readInt32());
        // read saves the position after the count. Once the descriptor is decoded, it seeks to
        // that position plus the record size less 12, so the reader ends at the same place however
        // many bytes DescriptorIo consumed. A record size of 40 puts it 28 bytes past the count.
        int size = tableRecordA.getSize() - 12;
        long position = binaryReader.getBaseStream().getPosition();
        Descriptor descriptor = DescriptorIo.read(binaryReader);
        binaryReader.getBaseStream().seek(position + size, 0);
        tableRecordA.setHandle(descriptor);
        baseRecordArr[0] = tableRecordA;
        return true;
    }
}

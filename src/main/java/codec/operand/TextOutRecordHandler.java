package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.BitmapRecord;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TextOutRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class TextOutRecordHandler extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        TextOutRecord r = ValueConverter.coerce(record, TextOutRecord.class);
        RectCodec.writeRect(writer, r.getBounds());
        writer.writeInt32(r.getFirstValue());
        writer.writeInt32(r.getSecondValue());
        writer.writeInt32(r.getThirdValue());
        writer.writeInt32(r.getFourthValue());
        writer.writeInt32(r.getFifthValue());
        writer.writeInt32(r.getSixthValue());

        int position = (int)writer.getBaseStream().getPosition() + 8 + 32;
        int[] headerOffset = {0};
        int[] headerSize = {0};
        int[] dataOffset = {0};
        int[] dataSize = {0};
        BitmapRecord.computeLayout(position, r.getBitmap(), headerOffset, headerSize, dataOffset, dataSize);
        writer.writeInt32(headerOffset[0]);
        writer.writeInt32(headerSize[0]);
        writer.writeInt32(dataOffset[0]);
        writer.writeInt32(dataSize[0]);

        writer.writeInt32(r.getSeventhValue());
        writer.writeInt32(r.getEighthValue());
        writer.writeInt32(r.getNinthValue());
        writer.writeInt32(r.getTenthValue());

        BitmapRecord.writeBitmap(writer, r.getBitmap(), headerOffset[0], dataOffset[0]);
    }
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        long recordStart = reader.getBaseStream().getPosition() - 8L;

        TextOutRecord r = new TextOutRecord(records[0]);
        r.setBounds(RectCodec.readRect(reader));
        r.setFirstValue(reader.readInt32());
        r.setSecondValue(reader.readInt32());
        r.setThirdValue(reader.readInt32());
        r.setFourthValue(reader.readInt32());
        r.setFifthValue(reader.readInt32());
        r.setSixthValue(reader.readInt32());

        int headerOffset = reader.readInt32();
        int headerSize = reader.readInt32();
        int dataOffset = reader.readInt32();
        int dataSize = reader.readInt32();

        r.setSeventhValue(reader.readInt32());
        r.setEighthValue(reader.readInt32());
        r.setNinthValue(reader.readInt32());
        r.setTenthValue(reader.readInt32());

        r.setBitmap(new BitmapRecord(recordStart, r.getSize(), headerOffset, headerSize, dataOffset, dataSize, r.getSeventhValue()).read(reader));

        records[0] = r;
        return true;
    }
}

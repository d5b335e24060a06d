/*
 * Encodes a SliderNode as a transform rectangle, two 32-bit values and a serialized handler.
 * process serializes the handler into memory first, so its byte length can be written ahead of it
 * in the min-value slot. read then passes that value to HandlerSerializer.read as the length.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.pdf.stream2.RectCodec;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.qh.HandlerSerializer;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.SliderNode;
import app.io.files.ByteArraySource;

public class TextureCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public void process(BaseRecord baseRecord, BinaryWriter binaryWriter, Cursor2 cursor2) {
        byte[] bytes;
        SliderNode sliderNode = ValueConverter.coerce(baseRecord, SliderNode.class);
        ByteArraySource byteArraySource = new ByteArraySource();
        // The nested finally blocks dispose the inner writer and then the byte source, whether or
        // not serialization succeeds. bytes is taken only after the flush.
        try {
            BinaryWriter innerWriter = new BinaryWriter(byteArraySource);
            try {
                HandlerSerializer.write(innerWriter, sliderNode.getHandler());
                innerWriter.flush();
                bytes = byteArraySource.toByteArray();
            } finally {
                innerWriter.dispose();
            }
        } finally {
            byteArraySource.dispose();
        }
        // This overwrites the caller's node's min value with the handler's byte length; a 12-byte
        // handler writes 12.
        sliderNode.setMinValue(bytes.length);
        RectCodec.writeRect(binaryWriter, sliderNode.getTransform());
        binaryWriter.writeInt32(sliderNode.getMinValue());
        binaryWriter.writeInt32(sliderNode.getMaxValue());
        binaryWriter.writeBuffer(bytes, 0, bytes.length);
    }

    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        SliderNode sliderNode = new SliderNode(baseRecordArr[0]);
        sliderNode.copyTransformTo(RectCodec.readRect(binaryReader));
        sliderNode.setMinValue(binaryReader.readInt32());
        sliderNode.setMaxValue(binaryReader.readInt32());
        sliderNode.setHandler(HandlerSerializer.read(binaryReader, sliderNode.getMinValue()));
        baseRecordArr[0] = sliderNode;
        return true;
    }
}

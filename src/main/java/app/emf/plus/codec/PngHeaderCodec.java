/*
 * Reads and writes a Header2 record as one fixed binary layout: first an embedded record handled
 * by PngBasicInfoCodec, then ten 32-bit integers and four floats in a set interleaving, and last a
 * trailing part handled by PngTextCodec. writeHeader emits the fields in exactly the order
 * readHeader consumes them. The stream carries no field tags, so any change to one method's order
 * must be made to the other.
 */
package app.emf.plus.codec;

import a.a.a.x5.b.a.buffer.NumberConversions;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.model.Header2;

public final class PngHeaderCodec {

    public static Header2 readHeader(BinaryReader reader) {
        Header2 header = new Header2();
        header.setParent(PngBasicInfoCodec.read(reader));
        // longA takes only four bytes in the stream; writeHeader casts it to int, so a value
        // outside the int range loses its upper bits when written.
        header.setLongA(reader.readInt32());
        // Both short fields are stored as full 32-bit integers and narrowed here with
        // NumberConversions.toShort; writeHeader widens them back to int32.
        header.setShortA(NumberConversions.toShort(reader.readInt32()));
        header.setIntA(reader.readInt32());
        header.setIntB(reader.readInt32());
        header.setIntC(reader.readInt32());
        header.setShortB(NumberConversions.toShort(reader.readInt32()));
        header.setFloatA(reader.readFloat());
        header.setIntD(reader.readInt32());
        header.setFloatB(reader.readFloat());
        header.setFloatC(reader.readFloat());
        header.setFloatD(reader.readFloat());
        header.setIntE(reader.readInt32());
        header.setIntF(reader.readInt32());
        header.setIntG(reader.readInt32());
        // Read last and given the header itself, which by now holds every field set above.
        header.setKindRef(PngTextCodec.read(header, reader));
        return header;
    }

    public static void writeHeader(Header2 header, BinaryWriter writer) {
        PngBasicInfoCodec.write(header.getParent(), writer);
        writer.writeInt32((int) header.getLongA());
        writer.writeInt32(header.getShortA());
        writer.writeInt32(header.getIntA());
        writer.writeInt32(header.getIntB());
        writer.writeInt32(header.getIntC());
        writer.writeInt32(header.getShortB());
        writer.writeFloat(header.getFloatA());
        writer.writeInt32(header.getIntD());
        writer.writeFloat(header.getFloatB());
        writer.writeFloat(header.getFloatC());
        writer.writeFloat(header.getFloatD());
        writer.writeInt32(header.getIntE());
        writer.writeInt32(header.getIntF());
        writer.writeInt32(header.getIntG());
        PngTextCodec.write(header.getKindRef(), header, writer);
    }
}

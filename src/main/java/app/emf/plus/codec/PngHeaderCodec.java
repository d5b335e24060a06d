package app.emf.plus.codec;

import a.a.a.x5.b.a.buffer.NumberConversions;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.model.Header2;

/**
 * Reads and writes a Header2 as a fixed run of fields. The order of the calls is the format:
 * nothing is tagged or length-prefixed, so moving one call shifts every field after it.
 */
public final class PngHeaderCodec {

    public static Header2 readHeader(BinaryReader reader) {
        Header2 header = new Header2();
        header.setVersion(PngBasicInfoCodec.read(reader));
        header.setFlags(reader.readInt32());
        // Language and digit language travel as 32-bit ints but are held as shorts, narrowed
        // through NumberConversions.toShort.
        header.setLanguage(NumberConversions.toShort(reader.readInt32()));
        header.setStringAlignment(reader.readInt32());
        header.setLineAlign(reader.readInt32());
        header.setDigitSubstitution(reader.readInt32());
        header.setDigitLanguage(NumberConversions.toShort(reader.readInt32()));
        header.setFirstTabOffset(reader.readFloat());
        header.setHotkeyPrefix(reader.readInt32());
        header.setLeadingMargin(reader.readFloat());
        header.setTrailingMargin(reader.readFloat());
        header.setTracking(reader.readFloat());
        header.setTrimming(reader.readInt32());
        header.setTabStopCount(reader.readInt32());
        header.setRangeCount(reader.readInt32());
        // Tab stop count and range count are set before this call, so PngTextCodec receives a
        // header that already carries them.
        header.setStringFormatData(PngTextCodec.read(header, reader));
        return header;
    }

    public static void writeHeader(Header2 header, BinaryWriter writer) {
        PngBasicInfoCodec.write(header.getVersion(), writer);
        writer.writeInt32((int) header.getFlags());
        writer.writeInt32(header.getLanguage());
        writer.writeInt32(header.getStringAlignment());
        writer.writeInt32(header.getLineAlign());
        writer.writeInt32(header.getDigitSubstitution());
        writer.writeInt32(header.getDigitLanguage());
        writer.writeFloat(header.getFirstTabOffset());
        writer.writeInt32(header.getHotkeyPrefix());
        writer.writeFloat(header.getLeadingMargin());
        writer.writeFloat(header.getTrailingMargin());
        writer.writeFloat(header.getTracking());
        writer.writeInt32(header.getTrimming());
        writer.writeInt32(header.getTabStopCount());
        writer.writeInt32(header.getRangeCount());
        writer.writeFloat(header.getTrailingMargin());
        PngTextCodec.write(header.getStringFormatData(), header, writer);
    }
}

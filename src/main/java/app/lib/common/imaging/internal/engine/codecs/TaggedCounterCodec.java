/*
 * Moves the ColorRef of META_SETTEXTCOLOR between the stream and a TaggedCounter record, split
 * into a color value and the reserved byte. read gives readTag a one-element array so that the
 * extra byte comes back beside the returned color. write joins the two again through
 * write24WithByte.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.TaggedCounter;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SETTEXTCOLOR (0x0209): a ColorRef (red, green, blue and a reserved byte); the reserved byte is kept as the tag.
 */
public class TaggedCounterCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        TaggedCounter color = ValueConverter.coerce(baseObject, TaggedCounter.class);
        if (color == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The one-element array serves as an out-parameter, since readTag returns only the color.
        byte[] reserved = new byte[1];
        color.setColor(reader.readTag(reserved));
        // Keeping the reserved byte on the record lets write emit the byte that was read, rather
        // than a constant.
        color.setReserved(reserved[0]);
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        TaggedCounter color = ValueConverter.coerce(baseObject, TaggedCounter.class);
        if (color == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Color and reserved byte go out together in one call, mirroring the single readTag call
        // in read.
        recordWriter.write24WithByte(color.getColor(), color.getReserved());
    }
}

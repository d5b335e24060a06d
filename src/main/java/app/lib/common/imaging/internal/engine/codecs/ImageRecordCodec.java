/*
 * Carries the colour of a set-background-colour record between the stream and an ImageRecord. It
 * is read with readUInt24 and written with write24. The same pair is used in the extended flood
 * fill codec, so both records hold their colour in the same form.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.ImageRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SETBKCOLOR (0x0201): a ColorRef (red, green, blue, reserved byte).
 */
public class ImageRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        ImageRecord background = ValueConverter.coerce(baseObject, ImageRecord.class);
        // Not an ImageRecord: the exception names both classes and the stream is left where it
        // was.
        if (background == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        background.setColor(reader.readUInt24());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ImageRecord background = ValueConverter.coerce(baseObject, ImageRecord.class);
        if (background == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Uses write24 to mirror readUInt24, so the colour value read is the value written.
        recordWriter.write24(background.getColor());
    }
}

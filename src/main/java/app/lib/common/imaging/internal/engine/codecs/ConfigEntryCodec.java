/*
 * Moves an extended text output between the byte stream and a ConfigEntry: the reference point,
 * character count, options, an optional clipping rectangle, the padded string and optional spacing
 * values. read uses the record size to decide whether spacing follows, while write emits it
 * whenever samples are set.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.ConfigEntry;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_EXTTEXTOUT (0x0A32): the reference point (y then x), the string length, the options, the clipping rectangle when ETO_OPAQUE (2) or ETO_CLIPPED (4) is set, the string padded to an even length, and the optional character spacing (one word per character) when the record holds it.
 */
public class ConfigEntryCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        ConfigEntry text = ValueConverter.coerce(baseObject, ConfigEntry.class);
        if (text == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The start position is needed later to count how many bytes of the record remain for
        // spacing.
        long start = reader.getStream().getPosition();
        text.setBuffer(reader.readPoint().copy());
        text.setSize(reader.readShort());
        text.setCode(reader.readUShort());
        // The mask 6 tests the ETO_OPAQUE and ETO_CLIPPED bits. With neither set, no rectangle is
        // stored, and write tests the same bits so the layouts match.
        if ((text.getCode() & 6) != 0) {
            text.setAttributes(reader.readRect().copy());
        }
        byte[] pad = new byte[1];
        // readPaddedString fills pad with one byte, which is kept as the flag and handed back to
        // writePaddedString on write.
        text.setLabel(reader.readPaddedString(text.getSize(), pad));
        text.setFlag(pad[0]);
        // the record size counts 16-bit words and includes the 3-word record header
        long left = stream.getTimestamp() * 2 - 6 - (reader.getStream().getPosition() - start);
        // For example, 5 characters, no rectangle and a string taking 6 bytes give 14 bytes read.
        // A 15-word record then leaves 30 - 6 - 14 = 10 bytes, enough for 5 spacing words. An
        // empty string reads none.
        if (text.getSize() > 0 && left >= text.getSize() * 2L) {
            text.setSamples(reader.readShorts(text.getSize()));
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ConfigEntry text = ValueConverter.coerce(baseObject, ConfigEntry.class);
        if (text == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        recordWriter.writePoint(text.getBuffer().copy());
        recordWriter.writeShort(text.getSize());
        recordWriter.writeShort(text.getCode());
        if ((text.getCode() & 6) != 0) {
            recordWriter.writeBounds(text.getAttributes().copy());
        }
        recordWriter.writePaddedString(text.getLabel(), text.getFlag());
        if (text.getSamples() != null) {
            recordWriter.writeShorts(text.getSamples());
        }
    }
}

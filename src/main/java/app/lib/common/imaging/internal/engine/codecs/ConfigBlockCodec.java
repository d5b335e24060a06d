/*
 * Moves a device-independent bitmap stretch between the byte stream and a ConfigBlock. read
 * decides from the record size and function whether a bitmap is present. It then reads the fixed
 * fields, with a reserved word only in the bitmap-less form, and hands the bytes left in the
 * record to DibIo. write picks the same form from whether a frame with a context exists, so both
 * methods agree on the layout.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.codec.wmf.DibIo;
import app.protocol.records.ConfigBlock;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_DIBSTRETCHBLT (0x0B41): the raster operation (held as version), the source height, width, y and x (opt1 to opt4), a reserved word when there is no bitmap, the destination height, width, y and x (opt5 to opt8), and the device-independent bitmap of the source when there is one.
 */
public class ConfigBlockCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        ConfigBlock blt = ValueConverter.coerce(baseObject, ConfigBlock.class);
        if (blt == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The start position lets the DIB length be worked out from how many bytes the fixed
        // fields consumed.
        long start = reader.getStream().getPosition();
        // without a bitmap the record holds a reserved word and its size is (function >> 8) + 3 words
        boolean withBitmap = stream.getTimestamp() != ((stream.getFlags() & 0xFFFF) >> 8) + 3;
        // Worked check for function 0x0B41: 0x0B41 >> 8 is 0x0B, which is 11, and 11 + 3 = 14
        // words. The 3 header words plus 4 + 8 + 2 + 8 bytes of fields make exactly 14 words, so
        // any other size means a bitmap follows.
        blt.setVersion(reader.readInt());
        blt.setOpt1(reader.readShort());
        blt.setOpt2(reader.readShort());
        blt.setOpt3(reader.readShort());
        blt.setOpt4(reader.readShort());
        if (!withBitmap) {
            reader.readShort();
        }
        blt.setOpt5(reader.readShort());
        blt.setOpt6(reader.readShort());
        blt.setOpt7(reader.readShort());
        blt.setOpt8(reader.readShort());
        if (withBitmap) {
            // With the bitmap form, 20 bytes of fields are read, so a 100-word record passes 200 -
            // 6 - 20 = 174 bytes to readDib.
            blt.setFrame(DibIo.readDib(reader, (int) (stream.getTimestamp() * 2 - 6 - (reader.getStream().getPosition() - start))));
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ConfigBlock blt = ValueConverter.coerce(baseObject, ConfigBlock.class);
        if (blt == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        boolean withBitmap = blt.getFrame() != null && blt.getFrame().getContext() != null;
        recordWriter.writeIntValue(blt.getVersion());
        recordWriter.writeShortValue(blt.getOpt1());
        recordWriter.writeShortValue(blt.getOpt2());
        recordWriter.writeShortValue(blt.getOpt3());
        recordWriter.writeShortValue(blt.getOpt4());
        if (!withBitmap) {
            // The zero fills the reserved word that read skips when no bitmap follows.
            recordWriter.writeShortValue((short) 0);
        }
        recordWriter.writeShortValue(blt.getOpt5());
        recordWriter.writeShortValue(blt.getOpt6());
        recordWriter.writeShortValue(blt.getOpt7());
        recordWriter.writeShortValue(blt.getOpt8());
        if (withBitmap) {
            DibIo.writeDib(recordWriter, blt.getFrame());
        }
    }
}

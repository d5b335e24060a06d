/*
 * Reads a fill style chunk into a record node and registers it in the layout's record table under
 * its id, which FormFieldReader uses to resolve a style's fill. After the id and the 16-bit fill
 * type, only types 1 and 2 read more: a solid colour, or a gradient handled by readGradient. For
 * any other type the rest of the chunk is left unread. Files before version 400 are skipped
 * entirely.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.graphics.model.Color2;
import app.graphics.model.Token;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfRecord;

/**
 * Reads a fill style chunk (fild, fill): its id (the value), its fill type (the flags: 0 none,
 * 1 solid, 2 gradient, others patterns and textures), the colour of a solid fill (first), and for
 * a gradient its first and last stop colours (first and second) and its parameters (fourth: type,
 * centre offsets, mode, angle, edge offset and mid-point). The style is registered in the
 * document under its id.
 */
public class RecordReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfRecord fill = ValueConverter.coerce(parent, PdfRecord.class);
        if (fill == null || file.getVersion() < 400) {
            return;
        }
        int version = file.getVersion();
        int id = reader.readInt();
        fill.setValue(id);
        // From 1300 on, 8 bytes sit between the id and the fill type.
        if (version >= 1300) {
            reader.getSource().seek(8, 1);
        }
        short type = reader.readShort();
        fill.setFlags(type);
        if (type == 1) {
            reader.getSource().seek(version >= 1300 ? 13 : 2, 1);
            fill.setFirst(CdrIo.readColor(reader, file));
        } else if (type == 2) {
            readGradient(reader, file, fill);
        }
        if (file.getLayout() != null) {
            file.getLayout().getRecords().put(id, fill);
        }
    }

    /**
     * Reads the gradient header fields, then walks the colour stops, keeping the first stop's
     * colour as first and the last one read as second; the stops in between are read only to
     * advance.
     */
    private static void readGradient(BinaryReader reader, RiffFile file, PdfRecord fill) {
        int version = file.getVersion();
        int precision = file.getBlockSize();
        reader.getSource().seek(version >= 1300 ? 8 : 2, 1);
        byte gradientType = reader.readByte();
        // The edge offset changes width by version: a short after 17 bytes from 1300, an int after
        // 19 bytes from 600 to 1299, and a short after 11 bytes before 600.
        int edgeOffset;
        if (version >= 1300) {
            reader.getSource().seek(17, 1);
            edgeOffset = reader.readShort();
        } else if (version >= 600) {
            reader.getSource().seek(19, 1);
            edgeOffset = reader.readInt();
        } else {
            reader.getSource().seek(11, 1);
            edgeOffset = reader.readShort();
        }
        double angle = reader.readAngle(precision);
        int centerX = reader.readValue(precision);
        int centerY = reader.readValue(precision);
        if (version >= 600) {
            reader.getSource().seek(2, 1);
        }
        int mode = reader.readValue(precision) & 0xFF;
        // The mid-point byte is a percentage turned into a fraction, so 50 becomes 0.5.
        double midPoint = (reader.readByte() & 0xFF) / 100.0;
        reader.getSource().seek(1, 1);
        int stops = reader.readValue(precision) & 0xFFFF;
        if (version >= 1300) {
            reader.getSource().seek(3, 1);
        }
        Color2 last = null;
        // atEnd stops the loop on a truncated chunk, and if no stop is read, second is set to
        // null.
        for (int i = 0; i < stops && !reader.atEnd(); i++) {
            Color2 color = CdrIo.readColor(reader, file);
            if (i == 0) {
                fill.setFirst(color);
            }
            last = color;
            if (version >= 1400) {
                reader.getSource().seek(26, 1);
            } else if (version >= 1300) {
                reader.getSource().seek(5, 1);
            }
            reader.readValue(precision);
            if (version >= 1300) {
                reader.getSource().seek(3, 1);
            }
        }
        fill.setSecond(last);
        fill.setFourth(new Token(gradientType, centerX, centerY, false, angle, edgeOffset, midPoint, (byte) mode));
    }
}

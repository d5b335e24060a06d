/*
 * Reads a pattern id and a device-independent bitmap. The header fields give the bitmap's size and
 * depth; the colour table is skipped to reach the pixel rows, and those rows are stored in a new
 * colour object that is registered in the layout.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfColorObject;
import pdf.cos.objects.PdfContentStream;
import pdf.cos.objects.PdfNode;

/**
 * Reads a bitmap pattern chunk (bmpf): the pattern id and a device-independent bitmap (a 40-byte
 * header with width, height and bit depth, the colour table and the pixel rows). The pattern is
 * registered in the document's colours under its id, with its size and pixel bytes.
 */
public class ColorReader extends ChunkReader {
    private static final int HEADER_SIZE = 40;

    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        // Only a content-stream parent is handled; otherwise nothing is read.
        if (ValueConverter.coerce(parent, PdfContentStream.class) == null) {
            return;
        }
        int id = reader.readInt();
        // The position after the id, used later to seek to the pixel rows relative to the header
        // start.
        long headerStart = reader.getSource().getPosition();
        int headerLength = reader.readInt();
        if (headerLength != HEADER_SIZE) {
            // Only the 40-byte header is read; other header lengths leave the chunk unread past
            // that field.
            return;
        }
        int width = reader.readInt();
        int height = reader.readInt();
        reader.readShort();
        int bitCount = reader.readShort() & 0xFFFF;
        reader.readInt();
        int dataSize = reader.readInt();
        // Skips the header's two resolution fields.
        reader.getSource().seek(8, 1);
        int colorsUsed = reader.readInt();
        if (colorsUsed == 0 && bitCount <= 8) {
            // A zero count at 8 bits or fewer means a full table, so 8 bits gives 256 entries.
            colorsUsed = 1 << bitCount;
        }
        // Each table entry is 4 bytes, so an 8-bit bitmap with a full table has its rows at the
        // header start + 40 + 1024.
        reader.getSource().seek(headerStart + headerLength + 4L * colorsUsed, 0);
        if (dataSize <= 0) {
            // An absent size is computed from rows padded to 4 bytes. For example, width 10 at 24
            // bits gives (240 + 31) / 32 = 8 words, so 32 bytes a row, times |height|, which
            // allows a negative height.
            dataSize = ((width * bitCount + 31) / 32) * 4 * Math.abs(height);
        }
        dataSize = (int) Math.min(dataSize, reader.remaining());
        PdfColorObject pattern = new PdfColorObject();
        pattern.setValue(id);
        pattern.setWidth(width);
        pattern.setHeight(height);
        pattern.setBytes(reader.readBytes(Math.max(0, dataSize)));
        if (file.getLayout() != null) {
            file.getLayout().getColors().put(id, pattern);
        }
    }
}

/*
 * Reads a pattern id and the raw bytes after it into the parent's byte string, and registers it in
 * the file's layout when one exists.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfByteString;
import pdf.cos.objects.PdfNode;

/**
 * Reads a vector pattern chunk (vpat): the fill id (the value) and the pattern's data (an embedded
 * vector drawing, kept as bytes). The pattern is registered in the document under its id.
 */
public class ByteStringReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfByteString pattern = ValueConverter.coerce(parent, PdfByteString.class);
        if (pattern == null) {
            return;
        }
        int id = reader.readValue(file.getBlockSize());
        pattern.setValue(id);
        // The chunk size is read as unsigned, 4 bytes are subtracted, and the result is capped by
        // what is left and never below 0. For example, chunkSize 100 reads 96 bytes if that many
        // remain.
        int size = (int) Math.max(0, Math.min((chunkSize & 0xFFFFFFFFL) - 4, reader.remaining()));
        pattern.setBytes(reader.readBytes(size));
        if (file.getLayout() != null) {
            file.getLayout().getByteStrings().put(id, pattern);
        }
    }
}

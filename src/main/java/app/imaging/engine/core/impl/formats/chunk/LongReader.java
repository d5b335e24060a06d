/*
 * Stores the leading 32-bit id of an arrow chunk on a long object node and reads nothing further.
 * Other node kinds, and files older than version 600, leave the chunk untouched.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfLongObject;
import pdf.cos.objects.PdfNode;

/**
 * Reads the id that an arrow chunk (arrw, arrt, arrx) starts with; the arrow shapes that follow
 * are not kept. Arrow chunks exist from version 600 on.
 */
public class LongReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfLongObject arrow = ValueConverter.coerce(parent, PdfLongObject.class);
        if (arrow == null || file.getVersion() < 600) {
            return;
        }
        arrow.setValue(reader.readInt());
    }
}

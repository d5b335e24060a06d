/*
 * Stores the 16-bit version from the version chunk on the file, together with the coordinate
 * precision derived from it, and also on its layout document when one exists. The other readers
 * branch on these two values, so their results depend on this chunk being read first.
 */
package app.imaging.engine.core.impl.formats.chunk;

import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfNode;

/**
 * Reads the version chunk (vrsn): the file format version (for example 1600), which also sets the
 * coordinate precision, 16 bits before version 600 and 32 bits from it on.
 */
public class HeaderReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        int version = reader.readShort() & 0xFFFF;
        // The value is masked, so it cannot be negative; only a version of 0 leaves the file
        // untouched.
        if (version <= 0) {
            return;
        }
        file.setVersion(version);
        file.setBlockSize(version < 600 ? 16 : 32);
        if (file.getLayout() != null) {
            file.getLayout().setVersion(version);
        }
    }
}

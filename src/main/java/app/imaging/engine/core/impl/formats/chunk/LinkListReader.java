/*
 * Consumes a fill transformation chunk for a link list node by reading its six doubles, 48 bytes,
 * and discarding them. The position moves past the transform, but nothing is stored on the node.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfLinkList;
import pdf.cos.objects.PdfNode;

/**
 * Reads a fill transformation chunk (ftil): six doubles of an affine transform of the object's
 * fill. The node keeps no transform of its own, so the reader moves past them.
 */
public class LinkListReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        // For other node kinds the chunk is left unread.
        if (ValueConverter.coerce(parent, PdfLinkList.class) == null) {
            return;
        }
        for (int i = 0; i < 6; i++) {
            reader.readDouble();
        }
    }
}

/*
 * Moves the reader past a paragraph text frame's fields when the parent is a PdfTrailer; nothing
 * is stored on the node.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfTrailer;

/**
 * Reads a paragraph text object (object type 6): 4 bytes and the width and height of its frame.
 * The frame node keeps no size of its own, so the reader only moves past them; its text comes
 * from the text chunks.
 */
public class TrailerReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        if (ValueConverter.coerce(parent, PdfTrailer.class) == null) {
            return;
        }
        reader.getSource().seek(4, 1);
        // Both coordinates are read only so the reader ends after them; how many bytes they take
        // follows the block size.
        reader.readCoordinate(file.getBlockSize());
        reader.readCoordinate(file.getBlockSize());
    }
}

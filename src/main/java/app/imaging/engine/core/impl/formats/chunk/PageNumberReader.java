/*
 * Stores the text id of a spnd chunk on a page number node, read as a value at the file's
 * precision. The node is then appended to the layout's page number list, so the list order follows
 * the order in which chunks are read.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfPageNumber;

/**
 * Reads a text id chunk (spnd): the id of the text of the next text object (the number), added to
 * the document's list in reading order.
 */
public class PageNumberReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfPageNumber textId = ValueConverter.coerce(parent, PdfPageNumber.class);
        if (textId == null) {
            return;
        }
        textId.setNumber(reader.readValue(file.getBlockSize()));
        if (file.getLayout() != null) {
            file.getLayout().getPageNumbers().addItem(textId);
        }
    }
}

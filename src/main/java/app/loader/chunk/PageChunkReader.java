/*
 * Sets the page container's count from the file layout when a page list chunk starts.
 */
package app.loader.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfIntContainer;
import pdf.cos.objects.PdfNode;

/**
 * Starts a page list (LIST page) of a RIFF file: numbers the page by its place among the page
 * lists read so far (0 for the first, the master page), as the count of the page's container.
 * The page's chunks follow and are read with the page, or later when the page is loaded.
 */
public class PageChunkReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        // A parent that doesn't coerce to a PdfIntContainer, or a file without a layout yet,
        // leaves everything unchanged.
        PdfIntContainer page = ValueConverter.coerce(parent, PdfIntContainer.class);
        if (page == null || file.getLayout() == null) {
            return;
        }
        page.setCount(file.getLayout().getPageCount());
    }
}

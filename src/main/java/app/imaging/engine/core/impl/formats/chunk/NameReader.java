/*
 * Fills a font name node with a 16-bit id, a 16-bit flag value and a name read by CdrIo.readName
 * after 14 skipped bytes. It then registers the node in the layout's name table under that id,
 * where FormFieldReader looks fonts up.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfNameObject;
import pdf.cos.objects.PdfNode;

/**
 * Reads a font chunk (font): the font id (the value), its character encoding (the flags), 14
 * bytes and the font name. The first font of an id is registered in the document; later ones are
 * substitutes.
 */
public class NameReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfNameObject font = ValueConverter.coerce(parent, PdfNameObject.class);
        if (font == null) {
            return;
        }
        int id = reader.readShort() & 0xFFFF;
        font.setValue(id);
        font.setFlags(reader.readShort());
        reader.getSource().seek(14, 1);
        font.setName(CdrIo.readName(reader, file));
        // The containsKey test keeps the first font stored for an id, so later chunks with the
        // same id are read but never registered.
        if (file.getLayout() != null && !file.getLayout().getNames().containsKey(id)) {
            file.getLayout().getNames().put(id, font);
        }
    }
}

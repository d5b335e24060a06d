/*
 * Writes indirect objects and records each one's byte offset by object number, then emits the
 * cross-reference table from those offsets. Object 0 is added at construction, so the table always
 * starts with the free head entry.
 */
package pdf.writer;

import app.util.SortedIntMap;
import app.fonts.render.Formats;
import app.io.files.Stream;
import a.a.a.x5.b.a.convert.ValueConverter;

public class XrefWriter extends ContentWriter {
    private final SortedIntMap xrefTable;

    public XrefWriter(Stream baseStream) {
        super(baseStream);
        xrefTable = new SortedIntMap();
        xrefTable.add(0, 0);
    }

    public int getObjectCount() {
        return xrefTable.size();
    }

    public void beginObject(PdfObjectBase pdfObject) {
        // The offset is taken before the obj header is written, so the xref entry points at that
        // header.
        xrefTable.add(pdfObject.getObjectNumber(), (int) getStream().getPosition());
        writeFormattedLine("{0} 0 obj", Formats.intToString(pdfObject.getObjectNumber()));
    }

    public void endObject() {
        writeNewline();
        writeLine("endobj");
    }

    public int writeXref() {
        int startPos = (int) getStream().getPosition();
        writeLine("xref");
        writeFormattedLine("0 {0}", Formats.intToString(xrefTable.size()));
        writeLine("0000000000 65535 f");
        // Entries follow the map's index order, each marked in use with generation 0. The returned
        // start offset is the value that startxref needs.
        for (int index = 1; index < xrefTable.size(); index++) {
            int offset = ValueConverter.castNonNull(xrefTable.valueAt(index), int.class);
            writeFormattedLine("{0} 00000 n", Formats.toDecimal10(offset));
        }
        return startPos;
    }
}

/*
 * Turns the style table chunk into form fields, for version 700 on. It reads the fill and outline
 * id tables and a font table keyed by font record id. It skips a run of tables it does not keep,
 * then walks the style records. Each style resolves its ids through these tables and then through
 * the layout's names, records and styles maps, which other chunk readers fill. It is then
 * registered under its style id. The parent node receives the first style; later styles are new
 * form fields.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfDocument;
import pdf.cos.objects.PdfFormField;
import pdf.cos.objects.PdfNameObject;
import pdf.cos.objects.PdfNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the style table chunk (stlt, from version 700 on): the tables of fill, outline, font,
 * alignment, interval, tab, bullet, indent, hyphenation and drop cap settings, and the styles that
 * name entries of them. Every style becomes a form field registered in the document under its id:
 * its font name (name), font size (value), fill style (parent) and outline style (kids). The node
 * read takes the first style.
 */
public class FormFieldReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfFormField first = ValueConverter.coerce(parent, PdfFormField.class);
        int version = file.getVersion();
        if (first == null || version < 700) {
            return;
        }
        int precision = file.getBlockSize();
        PdfDocument document = file.getLayout();
        long records = reader.readInt() & 0xFFFFFFFFL;
        if (records == 0) {
            return;
        }
        Map<Integer, Integer> fills = readIdTable(reader, version >= 1300 ? 48 : 0);
        Map<Integer, Integer> outlines = readIdTable(reader, 0);

        long fontCount = reader.readInt() & 0xFFFFFFFFL;
        // The size of one font record, used only to cap the count. It is 4 + 4 + 8 + the size
        // coordinate + two gaps: for example 4+4+8+4+40 = 60 bytes at 32-bit precision from
        // version 1000, or 4+4+8+2+24 = 42 at 16-bit precision before version 1000.
        int fontSize = 4 + 2 * 2 + 8 + (precision == 16 ? 2 : 4) + 2 * (version < 1000 ? 12 : 20);
        fontCount = Math.min(fontCount, reader.remaining() / fontSize);
        Map<Integer, Integer> fontIds = new HashMap<>();
        Map<Integer, Double> fontSizes = new HashMap<>();
        for (long i = 0; i < fontCount; i++) {
            int styleId = reader.readInt();
            reader.getSource().seek(version < 1000 ? 12 : 20, 1);
            // Both font maps are keyed by the record id read above, which style records refer to,
            // while the stored font id points into the layout's name table.
            fontIds.put(styleId, reader.readShort() & 0xFFFF);
            reader.readShort();
            reader.getSource().seek(8, 1);
            fontSizes.put(styleId, reader.readCoordinate(precision));
            reader.getSource().seek(version < 1000 ? 12 : 20, 1);
        }
        // Alignments, then intervals, "set 5" records and tabs, which are not kept.
        readIdTable(reader, 0);
        skipRecords(reader, 52);
        skipRecords(reader, 152);
        skipRecords(reader, 784);
        long bullets = reader.readInt() & 0xFFFFFFFFL;
        // Bullet records change length with the version and with a flag inside them, so they are
        // walked one by one instead of skipped as a block; the loop also stops once fewer than 16
        // bytes remain.
        for (long i = 0; i < bullets && reader.remaining() >= 16; i++) {
            reader.getSource().seek(40, 1);
            if (version > 1300) {
                reader.getSource().seek(4, 1);
            }
            if (version >= 1300) {
                // From 1300 on, a nonzero flag int means 68 more bytes follow, otherwise 12.
                reader.getSource().seek(reader.readInt() != 0 ? 68 : 12, 1);
            } else {
                reader.getSource().seek(20, 1);
                if (version >= 1000) {
                    reader.getSource().seek(8, 1);
                }
                if (reader.readInt() != 0) {
                    reader.getSource().seek(8, 1);
                }
                reader.getSource().seek(8, 1);
            }
        }
        long indents = reader.readInt() & 0xFFFFFFFFL;
        int indentSize = 16 + 3 * (precision == 16 ? 2 : 4);
        // Indent records are 16 bytes plus three coordinates, for example 28 bytes at 32-bit
        // precision, and the skip is capped at the bytes remaining.
        reader.getSource().seek(Math.min(indents, reader.remaining() / indentSize) * indentSize, 1);
        skipRecords(reader, version >= 1300 ? 36 : 32);
        skipRecords(reader, 28);
        // Files after version 800 have one more table, and their style records carry one more int
        // in the font part.
        boolean set11 = version > 800;
        if (set11) {
            skipRecords(reader, 12);
        }

        boolean firstDone = false;
        for (long i = 0; i < records && reader.remaining() >= 32; i++) {
            int parts = reader.readInt();
            int styleId = reader.readInt();
            reader.readInt();
            reader.getSource().seek(8, 1);
            // From version 1200 on, the name length counts two-byte characters, so it is doubled
            // before the skip.
            long nameLength = reader.readInt() & 0xFFFFFFFFL;
            if (version >= 1200) {
                nameLength *= 2;
            }
            reader.getSource().seek(nameLength, 1);
            int fillId = reader.readInt();
            int outlineId = reader.readInt();
            int fontRecord = 0;
            // The parts count says which optional groups follow the two ids: more than 1 adds the
            // font record id and 12 bytes, and more than 2 adds 20 more bytes.
            if (parts > 1) {
                fontRecord = reader.readInt();
                reader.getSource().seek(12, 1);
                if (set11) {
                    reader.readInt();
                }
            }
            if (parts > 2) {
                reader.getSource().seek(20, 1);
            }
            // Only the first record fills the parent node; firstDone sends every later record to a
            // new field.
            PdfFormField style = firstDone ? new PdfFormField() : first;
            firstDone = true;
            style.setValue(styleId);
            // A style without a font part keeps fontRecord 0, which matches only a font record
            // whose id is 0.
            Integer fontId = fontIds.get(fontRecord);
            if (document != null && fontId != null) {
                PdfNameObject font = document.getNames().containsKey(fontId) ? document.getNames().get(fontId) : null;
                if (font != null) {
                    style.setName(font.getName());
                }
            }
            Double size = fontSizes.get(fontRecord);
            if (size != null) {
                style.setValue(size);
            }
            // Without a layout document, the style gets its font data but is neither linked nor
            // registered.
            if (document != null) {
                Integer fill = fills.get(fillId);
                if (fill != null && document.getRecords().containsKey(fill)) {
                    style.setParent(document.getRecords().get(fill));
                }
                Integer outline = outlines.get(outlineId);
                if (outline != null && document.getStyles().containsKey(outline)) {
                    style.setKids(document.getStyles().get(outline));
                }
                style.setDocument(document);
                document.getFormFields().put(styleId, style);
            }
        }
    }

    /**
     * Reads a table of (id, 4 bytes, target id) entries, each followed by extra bytes, into a map
     * from id to target id.
     */
    private static Map<Integer, Integer> readIdTable(BinaryReader reader, int extra) {
        long count = reader.readInt() & 0xFFFFFFFFL;
        // The count is capped by how many entries of 12 + extra bytes fit in what remains; for
        // example, 120 bytes with extra 48 allow 2 entries.
        count = Math.min(count, reader.remaining() / (12 + extra));
        Map<Integer, Integer> table = new HashMap<>();
        for (long i = 0; i < count; i++) {
            int id = reader.readInt();
            reader.getSource().seek(4, 1);
            table.put(id, reader.readInt());
            reader.getSource().seek(extra, 1);
        }
        return table;
    }

    /** Skips a count-prefixed table of records of the given size. */
    private static void skipRecords(BinaryReader reader, int size) {
        long count = reader.readInt() & 0xFFFFFFFFL;
        // The capped skip ends at the end of the source even when the count is very large.
        reader.getSource().seek(Math.min(count * size, reader.remaining()), 1);
    }
}

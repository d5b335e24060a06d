/*
 * Fills an outline style node and records it in the layout's styles under its id, where an
 * object's outline argument can refer to it. Files before version 400 are skipped entirely. The
 * field positions shift with the version (below 600, 600 to 1299, and 1300 on), and the skips
 * between reads follow those ranges.
 */
package app.imaging.engine.core.impl.formats.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.loader.chunk.ChunkReader;
import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import app.veldevan.IntList;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfStyleObject;

/**
 * Reads an outline style chunk (outl): its id (the value), line type (the weight; 1 means no
 * outline), line width (the size), colour (the font) and dash lengths (the color list). The style
 * is registered in the document under its id.
 */
public class StyleReader extends ChunkReader {
    @Override
    public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize) {
        PdfStyleObject outline = ValueConverter.coerce(parent, PdfStyleObject.class);
        if (outline == null || file.getVersion() < 400) {
            return;
        }
        int version = file.getVersion();
        int precision = file.getBlockSize();
        int id = reader.readInt();
        outline.setValue(id);
        // The first seek moves by 0, and each later one skips the body of the record just passed.
        // The loop stops with the reader at record 1's data, or at the end if no record 1 is
        // found.
        if (version >= 1300) {
            // Sub-records of (id, length) precede the line data, which is record 1.
            int recordId = 0;
            int length = 0;
            while (recordId != 1 && !reader.atEnd()) {
                reader.getSource().seek(length, 1);
                recordId = reader.readInt();
                length = reader.readInt();
            }
        }
        outline.setWeight(reader.readShort());
        // The cap and join types are not kept.
        reader.readShort();
        reader.readShort();
        // Only versions 600 to 1299 have 2 extra bytes here.
        if (version >= 600 && version < 1300) {
            reader.getSource().seek(2, 1);
        }
        outline.setSize(reader.readCoordinate(precision));
        // The stretch and angle of the pen are not kept.
        reader.readShort();
        if (version >= 600) {
            reader.getSource().seek(2, 1);
        }
        // The angle is read only to move past it.
        reader.readAngle(precision);
        if (version >= 1300) {
            reader.getSource().seek(46, 1);
        } else if (version >= 600) {
            reader.getSource().seek(52, 1);
        }
        outline.setFont(CdrIo.readColor(reader, file));
        reader.getSource().seek(version < 600 ? 10 : 16, 1);
        // The count is clamped to the 2-byte entries actually left, so a large stored count cannot
        // read past the data.
        int dashes = reader.readShort() & 0xFFFF;
        dashes = (int) Math.min(dashes, reader.remaining() / 2);
        IntList pattern = new IntList(dashes);
        for (int i = 0; i < dashes; i++) {
            pattern.add(reader.readShort() & 0xFFFF);
        }
        outline.setColor(pattern);
        // With no layout the style is still filled but cannot be found by id.
        if (file.getLayout() != null) {
            file.getLayout().getStyles().put(id, outline);
        }
    }
}

/*
 * Handles a record that defines a font under an object index. readData takes the index, lets
 * FontHeader parse its header and keeps whatever bytes follow. execute wraps the header in a
 * FontState stored at that index. writeData rebuilds the header from its fields, writing every
 * name as fixed-width 16-bit characters, and dataSize mirrors that layout. applyTable renumbers
 * the index through a lookup table.
 */
package app.canvas;

import java.util.Arrays;
import app.error.DecodeException;

/**
 * Creates a font and stores it in the object table.
 *
 */
final class ExtTextRecord extends AbstractDataRecord {
    private int objectId;
    private FontHeader font;
    private byte[] extraData;

    public ExtTextRecord() {

    }

    @Override
    public final int opcode() {
        return 82;
    }

    @Override
    public final void execute(final VectorCanvas canvas, final EmfMetafile metafile, final int ix) throws DecodeException {
        FontState obj = new FontState(canvas, this.font);
        canvas.setObject(objectId, obj);
        super.execute(canvas, metafile, ix);
    }

    @Override
    public final void readData(final byte[] src, int ofs, final int limit) throws DecodeException {
        objectId = EmfParser.readInt(src, ofs);
        ofs += 4;

        font = new FontHeader();
        // parseHeader returns the number of bytes it consumed, which moves ofs past the header.
        ofs += font.parseHeader(src, ofs);

        // keep the remaining bytes
        final int skip = limit - ofs;
        // limit is treated as an end offset; if the header ends past it, skip is negative and the
        // array allocation throws.
        extraData = new byte[skip];
        System.arraycopy(src, ofs, extraData, 0, skip);
    }

    @Override
    protected final int dataSize() {
        // With no PostScript name the layout is 96 bytes of index and spec, 192 of face and style
        // names, then 34 of metrics and panose, giving 226 + 96 = 322; with a PostScript name
        // those 34 bytes become 64 and the kept trailing bytes are added.
        final int fontHeaderLength = font.postScriptName == null ? 226 : 256;
        return (fontHeaderLength + 96 + (font.postScriptName == null ? 0 : extraData.length));
    }

    @Override
    public final int writeData(final byte[] buf, int pos) {
        EmfParser.writeInt(buf, pos, this.objectId);
        pos += 4;
        // font spec
        final FontSpec fs = font.spec;
        EmfParser.writeInt(buf, pos, fs.size);
        pos += 4;
        EmfParser.writeInt(buf, pos, fs.width);
        pos += 4;
        EmfParser.writeInt(buf, pos, fs.ascent);
        pos += 4;
        EmfParser.writeInt(buf, pos, fs.descent);
        pos += 4;
        EmfParser.writeInt(buf, pos, fs.weight);
        pos += 4;
        buf[pos++] = fs.italic;
        buf[pos++] = fs.underlined;
        buf[pos++] = fs.strikethrough;
        buf[pos++] = fs.charset;
        buf[pos++] = fs.reserved1;
        buf[pos++] = fs.reserved2;
        buf[pos++] = fs.styleKind;
        buf[pos++] = fs.familyClass;

        // Names longer than 32 chars are cut and shorter ones are zero-padded, so "Arial" fills 10
        // bytes plus 54 zeros, 64 in all.
        final int fsc = fs.faceName.length() < 32 ? fs.faceName.length() : 32;
        for (int i = 0; i < fsc; i++) {
            EmfParser.writeShort(buf, pos, (short) fs.faceName.charAt(i));
            pos += 2;
        }
        if (fsc < 32) {
            Arrays.fill(buf, pos, pos + ((32 - fsc) << 1), (byte) 0);
            pos += ((32 - fsc) << 1);
        }

        // font header
        final int ffc = font.faceName.length() < 64 ? font.faceName.length() : 64;
        for (int i = 0; i < ffc; i++) {
            EmfParser.writeShort(buf, pos, (short) font.faceName.charAt(i));
            pos += 2;
        }
        if (ffc < 64) {
            Arrays.fill(buf, pos, pos + ((64 - ffc) << 1), (byte) 0);
            pos += ((64 - ffc) << 1);
        }

        final int fsyc = font.styleName.length() < 32 ? font.styleName.length() : 32;
        for (int i = 0; i < fsyc; i++) {
            EmfParser.writeShort(buf, pos, (short) font.styleName.charAt(i));
            pos += 2;
        }
        if (fsyc < 32) {
            Arrays.fill(buf, pos, pos + ((32 - fsyc) << 1), (byte) 0);
            pos += ((32 - fsyc) << 1);
        }

        // Metrics are written only when there is no PostScript name, with a zero int between
        // descender and lineGap; font.panose must hold at least 10 bytes.
        if (font.postScriptName == null) {
            EmfParser.writeInt(buf, pos, font.unitsPerEm);
            pos += 4;
            EmfParser.writeInt(buf, pos, font.ascender);
            pos += 4;
            EmfParser.writeInt(buf, pos, font.descender);
            pos += 4;
            EmfParser.writeInt(buf, pos, 0);
            pos += 4;
            EmfParser.writeInt(buf, pos, font.lineGap);
            pos += 4;
            EmfParser.writeInt(buf, pos, font.fileSize);
            pos += 4;
            System.arraycopy(font.panose, 0, buf, pos, 10);
            pos += 10;
        } else {
            final int psnc = font.postScriptName.length() < 32 ? font.postScriptName.length() : 32;
            for (int i = 0; i < psnc; i++) {
                EmfParser.writeShort(buf, pos, (short) font.postScriptName.charAt(i));
                pos += 2;
            }
            if (psnc < 32) {
                Arrays.fill(buf, pos, pos + ((32 - psnc) << 1), (byte) 0);
                pos += ((32 - psnc) << 1);
            }
        }
        // xtra data
        if (font.postScriptName != null) {
            // The kept trailing bytes are written only together with a PostScript name and are
            // dropped otherwise.
            System.arraycopy(extraData, 0, buf, pos, extraData.length);
            pos += extraData.length;
        }
        return pos;
    }

    @Override
    public final void applyTable(final int[] Table) {
        // The stored index is replaced by the value DrawOp.lookup returns for it from Table.
        objectId = DrawOp.lookup(Table, objectId);
    }
}

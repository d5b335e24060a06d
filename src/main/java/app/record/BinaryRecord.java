package app.record;

import app.metafile.render.Metafile;
import app.metafile.render.MetafileRecord;
import app.render2.AbstractRenderer;
import app.render2.LayerContext;
import font.table.BlockException;

import java.io.IOException;

/**
 * Base of the binary metafile records: a record reads its body from bytes, writes it back, tells
 * its size and type code and draws itself on a layer renderer.
 *
 * The record subclasses name these operations in several ways; each form calls the next one, so a
 * subclass overrides the one name it uses: write -> writeTo, read -> readFrom,
 * getSize -> size -> sizeOf, getType -> getTypeId -> typeCode, draw -> writeBody.
 */
public abstract class BinaryRecord implements MetafileRecord {

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordIndex) throws BlockException {
        draw((LayerContext) renderer, metafile, recordIndex);
    }

    /** Draws the record; a record with nothing to draw does nothing. */
    public void draw(LayerContext context, Metafile holder, int index) throws BlockException {
        writeBody(context, holder, index);
    }

    protected void writeBody(LayerContext renderer, Metafile metaFile, int context) throws BlockException {
    }

    @Override
    public int getRecordType() {
        return getType();
    }

    public int getType() {
        return getTypeId();
    }

    public int getTypeId() {
        return typeCode();
    }

    public int typeCode() {
        throw new UnsupportedOperationException(getClass().getName() + " has no type code");
    }

    @Override
    public int getDataSize() {
        return getSize();
    }

    public int getSize() {
        return size();
    }

    public int size() {
        return sizeOf();
    }

    public int sizeOf() {
        throw new UnsupportedOperationException(getClass().getName() + " has no size");
    }

    @Override
    public int writeBytes(byte[] buffer, int offset) {
        return write(buffer, offset);
    }

    /** Writes the body at offset and returns the offset after it. */
    public int write(byte[] buffer, int offset) {
        return writeTo(buffer, offset);
    }

    public int writeTo(byte[] buffer, int offset) {
        throw new UnsupportedOperationException(getClass().getName() + " cannot be written");
    }

    /** Reads the body of length bytes at offset. */
    public void read(byte[] source, int offset, int length) throws BlockException, IOException {
        readFrom(source, offset, length);
    }

    public void readFrom(byte[] source, int offset, int length) throws BlockException, IOException {
        throw new UnsupportedOperationException(getClass().getName() + " cannot be read");
    }
}

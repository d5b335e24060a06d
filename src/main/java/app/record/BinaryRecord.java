/*
 * Routes each MetafileRecord call through a chain of forwarding methods: play casts the renderer
 * and enters the draw chain, getRecordType and getDataSize enter the type and size chains, and
 * writeBytes enters the write chain. Every chain ends in a method that throws
 * UnsupportedOperationException naming the class, except the draw chain, whose last link, render,
 * does nothing. A subclass overrides any one link; the links before it reach the override, and the
 * links after it are no longer called through the chain.
 */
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
 * subclass overrides the one name it uses: write -> writeTo -> writeRecord,
 * read -> readFrom -> readRecord, getSize -> size -> sizeOf -> getRecordSize,
 * getType -> getTypeId -> typeCode -> getOpcode -> getTypeCode, draw -> writeBody -> execute -> apply -> applyTo -> render.
 */
public abstract class BinaryRecord implements MetafileRecord {

    /**
     * The renderer must be a LayerContext, or the cast throws ClassCastException before anything
     * is drawn; recordIndex travels unchanged down the whole draw chain.
     */
    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordIndex) throws BlockException {
        draw((LayerContext) renderer, metafile, recordIndex);
    }

    /** Draws the record; a record with nothing to draw does nothing. */
    protected void draw(LayerContext context, Metafile holder, int index) throws BlockException {
        writeBody(context, holder, index);
    }

    protected void writeBody(LayerContext renderer, Metafile metaFile, int context) throws BlockException {
        execute(renderer, metaFile, context);
    }

    protected void execute(LayerContext context, Metafile metafile, int index) throws BlockException {
        apply(context, metafile, index);
    }

    protected void apply(LayerContext context, Metafile metafile, int index) throws BlockException {
        applyTo(context, metafile, index);
    }
    protected void applyTo(LayerContext context, Metafile metafile, int index) throws BlockException {
        render(context, metafile, index);
    }

    /**
     * End of the draw chain: a record that overrides no draw link draws nothing and throws
     * nothing.
     */
    protected void render(LayerContext context, Metafile metafile, int index) throws BlockException {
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
        return getOpcode();
    }

    public int getOpcode() {
        return getTypeCode();
    }

    /**
     * End of the type chain; reached when no type link is overridden, so getRecordType on such a
     * record throws.
     */
    public int getTypeCode() {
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
        return getRecordSize();
    }

    /**
     * End of the size chain. ShapeRecordBase overrides sizeOf, so its getDataSize goes through
     * getSize, size and sizeOf and returns 16 without reaching here, yet calling getRecordSize
     * directly on it still throws.
     */
    public int getRecordSize() {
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
        return writeRecord(buffer, offset);
    }

    /**
     * End of the write chain; an override must return the offset after the bytes it wrote, which
     * writeBytes passes back to its caller.
     */
    public int writeRecord(byte[] buffer, int offset) {
        throw new UnsupportedOperationException(getClass().getName() + " cannot be written");
    }

    /** Reads the body of length bytes at offset. */
    public void read(byte[] source, int offset, int length) throws BlockException, IOException {
        readFrom(source, offset, length);
    }

    public void readFrom(byte[] source, int offset, int length) throws BlockException, IOException {
        readRecord(source, offset, length);
    }

    /**
     * End of the read chain; length is passed along, but each override decides whether to use it
     * (ShapeRecordBase ignores it).
     */
    public void readRecord(byte[] source, int offset, int length) throws BlockException, IOException {
        throw new UnsupportedOperationException(getClass().getName() + " cannot be read");
    }
}

/*
 * Decodes a JPEG from the start of a buffered input's stream, limited to a given rectangle, and
 * resamples the decoded component planes into one byte table, which it keeps along with the
 * component count. The MemoryScope held through the Slot accessors is handed to both the decoder
 * and the scaler, so setValue must run before buildTable.
 */
package app.image.decoder;

import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.alloc.Slot;
import a.a.a.x5.b.a.flatarray.FlatArray;
import app.codec.image.BufferedInput;
import app.codec.image.ComponentScaler;
import app.codec.image.JpegDecoder;
import app.buffer.proxy.ElementBufferProxy;
import app.imaging.IntRect;
import app.imaging.SeekableStream;

public final class ByteTableState extends DecoderState implements Slot {
    @Override
    public final void setValue(MemoryScope value) {
        this.allocator = value;
    }

    @Override
    public final MemoryScope getValue() {
        return this.allocator;
    }

    /**
     * Rewinds the stream to position 0 first, so a stream already read by earlier code is decoded
     * from its start. The decoder receives a copy of extent rather than extent itself.
     */
    public final void buildTable(BufferedInput buffer, IntRect extent) {
        SeekableStream s = buffer.source;
        s.setPosition(0L);
        JpegDecoder decoder = new JpegDecoder();
        decoder.applyOutput(extent.copy());
        decoder.setValue(this.allocator);
        ElementBufferProxy<Byte>[] components = decoder.decodeImage(s);
        ComponentScaler scaler = new ComponentScaler();
        scaler.setValue(this.allocator);
        this.table = scaler.resample(components, decoder.getHeader(), decoder.getOutputFrame());
        // samples per pixel: TileEncoder divides the table's row width by it
        this.precision = decoder.getHeader().getComponentCount();
        // bits per sample
        int interval = decoder.getHeader().getPrecision();
        if (interval < 8) {
            // stretch values below 8 bits to the full byte range
            int med = (1 << interval) - 1;
            FlatArray<Byte> data = this.table.getDelegate();
            for (int i = 0, xi = data.size(); i < xi; i++) {
                // The & 255 reads the byte as unsigned before scaling. With 4 bits, 15 becomes
                // 15*255/15 = 255 and 7 becomes 1785/15 = 119. Multiplying before dividing keeps
                // integer precision.
                data.set(i, (byte) ((data.get(i).byteValue() & 255) * 255 / med));
            }
        }
        // The per-component buffers from decodeImage are disposed once resample has run, and table
        // is the only decoded buffer this object keeps.
        for (ElementBufferProxy<Byte> component : components) {
            component.dispose();
        }
    }

    public final ElementBufferProxy<Byte> getTable() {
        return this.table;
    }

    public final int getPrecision() {
        return this.precision;
    }

    private int precision;
    private ElementBufferProxy<Byte> table;
    private MemoryScope allocator;
}

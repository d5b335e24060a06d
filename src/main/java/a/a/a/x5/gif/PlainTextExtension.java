/*
 * Writes a GIF plain text extension: the introducer 33, label 1, a fixed header with the text grid
 * position and size, the cell size and the foreground and background palette indices, then the
 * text bytes through the CodecFactory.create(0) payload writer.
 */
package a.a.a.x5.gif;

import app.convert.NullArgumentException;
import app.lib.media.engine.internal.impl.gifio.CodecFactory;
import app.pdf.bytes.ByteWriter;
import app.io.files.Stream;
import image.gif.block.AbstractBlock;

public final class PlainTextExtension extends AbstractBlock {
    private byte backgroundIndex;
    private int cleftPos;
    private int ctopPos;
    private byte foregroundIndex;
    private int height;
    private byte textCellHeight;
    private byte textCellWidth;
    /**
     * The one-space default never reaches the output, because the constructor always assigns
     * textData.
     */
    private byte[] textData = {32};
    private int width;

    public PlainTextExtension(int cleftPos, int ctopPos, int width, int height, byte foregroundIndex, byte backgroundIndex, byte textCellWidth, byte textCellHeight, byte[] textData) {
        this.cleftPos = cleftPos;
        this.ctopPos = ctopPos;
        this.width = width;
        this.height = height;
        this.foregroundIndex = foregroundIndex;
        this.backgroundIndex = backgroundIndex;
        this.textCellWidth = textCellWidth;
        this.textCellHeight = textCellHeight;
        this.textData = textData;
    }

    @Override
    public final void writeTo(Stream stream) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        stream.writeByte((byte) 33);
        stream.writeByte((byte) 1);
        // Header size 12 equals the four unsigned 16-bit values (8 bytes) plus the four single
        // bytes written after them.
        stream.writeByte((byte) 12);
        ByteWriter byteWriter = new ByteWriter(stream);
        byteWriter.writeUnsignedShort(this.cleftPos);
        byteWriter.writeUnsignedShort(this.ctopPos);
        byteWriter.writeUnsignedShort(this.width);
        byteWriter.writeUnsignedShort(this.height);
        // Cell width and height come before the colour indices, and foreground comes before
        // background, in this fixed header order.
        stream.writeByte(this.textCellWidth);
        stream.writeByte(this.textCellHeight);
        stream.writeByte(this.foregroundIndex);
        stream.writeByte(this.backgroundIndex);
        CodecFactory.create(0).write(this.textData, stream);
    }
}

/*
 * Writes the 16-bit layer block: a record count, one record per PsdLayer, then every layer's
 * additional-info data. Each record's variable part gets its length patched in afterwards by
 * seeking back to a four-byte placeholder. getLength runs the same writer against an in-memory
 * stream, so the reported size follows the actual output. Channels must be set before either
 * method is called.
 */
package app.psd.resource;

import app.format.blocks.BlockHeader;
import app.format.blocks.LayerInfoBlock;
import app.format.blocks.PsdLayer;
import app.geometry.util.BigEndianCodec;
import app.spline.Padding;
import app.spline.SampleHolder;
import a.a.a.x5.b.a.render2.ChannelCodec;
import a.a.a.x5.b.a.render2.DeltaCodec16;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.text.buffer.Encoding;
import app.io.files.ByteArraySource;
import app.imaging.SeekableStream;

final public class LayerRecords extends BlockHeader implements SampleHolder {

    private PsdLayer[] channels;

    public LayerRecords(final int sign) {
    }

    @Override
    public final int getId() {
        // "Lr16"
        return 1282552118;
    }

    @Override
    public final PsdLayer[] getChannels() {
        return this.channels;
    }

    @Override
    public final void setChannels(final PsdLayer[] value) {
        this.channels = value;        
    }
    
    @Override
    public final void readBody(final SeekableStream stream, final int macChar) {
        this.writeHeader(stream);
        // startPos marks the first byte after the header, so the padding is measured from the
        // records only.
        final long startPos = stream.getPosition();
        this.writeRecords(stream, macChar);
        Padding.padTo4(stream, startPos);
    }

    private void writeRecords(SeekableStream stream, int macChar) {
        final PsdLayer[] layers = this.getChannels();
        // The count is narrowed to short; above 32767 layers it wraps negative, and the loops then
        // write no records.
        final short recordCount = (short) this.getChannels().length;
        stream.writeBytes(BigEndianCodec.shortToBytes(recordCount));

        for (int i = 0; i < recordCount; i++) {
            final PsdLayer channel = layers[i];
            stream.writeBytes(BigEndianCodec.intToBytes(channel.getTop()));
            stream.writeBytes(BigEndianCodec.intToBytes(channel.getLeft()));
            stream.writeBytes(BigEndianCodec.intToBytes(channel.getBottom()));
            stream.writeBytes(BigEndianCodec.intToBytes(channel.getRight()));
            final LayerInfoBlock[] lb = channel.getAdditionalInfo();
            final int lbCount = lb.length;
            // Each info entry is a short key followed by an int size.
            stream.writeBytes(BigEndianCodec.intToShortBytes(lbCount));
            int n;
            for (int j = 0; j < lbCount; j++) {
                stream.writeBytes(BigEndianCodec.shortToBytes(lb[j].getKey()));
                n = lb[j].getSize();
                stream.writeBytes(BigEndianCodec.intToBytes(n));
            }
            stream.writeByte((byte) '8');
            stream.writeByte((byte) 'B');
            stream.writeByte((byte) 'I');
            stream.writeByte((byte) 'M');
            stream.writeBytes(BigEndianCodec.intToBytes((int) channel.getMetaStamp()));
            stream.writeByte(channel.getOpacity());
            stream.writeByte(channel.getFillOpacity());
            stream.writeByte(channel.getVisibilityFlags());
            stream.writeByte((byte) 0);
            // a0 is the placeholder's own position. The value stored later is a1 - a0 - 4, the
            // number of bytes after the placeholder: a body ending 40 bytes past a0 stores 36.
            final long a0 = stream.getPosition();
            // placeholder for the extra data length, filled in below
            stream.writeBytes(new byte[4]);

            if (channel.getClipPath() != null) {
                channel.getClipPath().getDataSize();
            }
            // An absent clip path or mask is written as a four-byte zero length, so the fields
            // after it keep their places.
            if (channel.getClipPath() != null) {
                channel.getClipPath().writeContent(stream);
            } else {
                //zero length
                stream.writeBytes(BigEndianCodec.intToBytes(0));
            }
            if (channel.getMask() != null) {
                channel.getMask().write(stream);
            } else {
                //zero length
                stream.writeBytes(BigEndianCodec.intToBytes(0));
            }
            if (channel.getMask() != null) {
                channel.getMask().getSize();
            }

            // The count that writePascalString returns drives the padding: a 6-byte name gets 2
            // zero bytes, and a name that is already a multiple of four gets none.
            n = ResourceIo.writePascalString(stream, channel.getName());
            n %= 4;
            if (n != 0) {
                stream.writeBytes(new byte[4 - n]);
            }
            Encoding.getInstance().getBytes(channel.getName());

            if (channel.getElements() != null) {
                // Each element writes itself with the same macChar and is then padded to four
                // using its getLength value, not the number of bytes it actually wrote.
                for (final BlockHeader blockHeader : channel.getElements()) {
                    blockHeader.readBody(stream, macChar);
                    final int len = blockHeader.getLength();
                    n = len % 4;
                    blockHeader.getLength();
                    if (n != 0) {
                        stream.writeBytes(new byte[4 - n]);
                    }
                }
            }
            final long a1 = stream.getPosition();
            stream.seek(a0, 0);
            stream.writeBytes(BigEndianCodec.intToBytes((int) (a1 - a0) - 4));
            stream.seek(a1, 0);
        }

        // Info data follows all the records, in layer order; a block that has extra data gets it
        // replaced by a DeltaCodec16 result, sized from the layer, before writeBody.
        for (int i = 0; i < recordCount; i++) {
            for (final LayerInfoBlock layerInfoBlock : layers[i].getAdditionalInfo()) {
                final byte[] fsigns = layerInfoBlock.getExtraData();
                if (fsigns != null) {
                    final ChannelCodec dac = new DeltaCodec16(null, layers[i].getSize());
                    dac.setData(fsigns);
                    layerInfoBlock.setData(dac.getData());
                }
                layerInfoBlock.writeBody(stream);
            }
        }
    }

    @Override
    public final int getLength() {
        // The dry run always passes macChar 1, rounds the size up to a multiple of four, and
        // disposes the scratch stream even if writing throws.
        final ByteArraySource byteArraySource = new ByteArraySource();
        final SeekableStream stream = new SeekableStream(byteArraySource, true);
        try {
            this.writeRecords(stream, 1);
            return Padding.align4((int) stream.getPosition());
        } finally {
            stream.dispose();
        }
    }
    
    @Override
    public final int getSignature() {
        // "8BIM"
        return 943868237;
    }
}

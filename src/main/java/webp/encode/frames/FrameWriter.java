/*
 * Writes an animation header chunk and then one frame chunk per pixel buffer to the shared output
 * stream. Each frame is encoded into a temporary buffer first, lossless or lossy by the header
 * flag, so its byte length is known before the frame header that records it is written.
 */
package webp.encode.frames;

import app.bytes.ByteConverters;
import app.codec.entropy.LosslessEncoder;
import app.image.buffer.PixelBuffer;
import app.image.codec2.ByteUtils;
import app.image.codec2.ImageHeader;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.pdf.bytes.ByteWriter;
import a.a.a.x5.b.a.array.ConvertUtil;
import codec.vp8.encoder.Encoder;

public class FrameWriter {
    private final Stream output;

    public FrameWriter(Stream output) {
        this.output = output;
    }

    public void writeFrames(PixelBuffer[] frames, ImageHeader header) {
        new ByteWriter(output, ByteConverters.bigEndian).writeInt(0x414E494D); // 'ANIM'
        ByteWriter writer = new ByteWriter(output, ByteConverters.altConverter);
        writer.writeInt(0x00000006); // size
        writer.writeInt(header.getDelay());
        writer.writeShort(header.getTransparentIndex());

        for (PixelBuffer frame : frames) {
            ByteArraySource buffer = new ByteArraySource();
            try {
                if (header.isFlagA()) {
                    new LosslessEncoder(buffer).encodeArgb(frame.getArgbPixels(), frame.getWidth(), frame.getHeight());
                } else {
                    new Encoder(buffer).encodeFrame(frame.getArgbPixels(), frame.getWidth(), frame.getHeight(), false);
                }

                int dataSize = (int) buffer.getLength();

                output.writeBlock(ByteUtils.toBytes32BigEndian(0x414E4D46), 0, 4); // 'ANMF'
                // The 16 extra bytes are the five 3-byte fields and the flags byte written below:
                // a 1000-byte bitstream gives 1016.
                output.writeBlock(ByteUtils.toBytes32(dataSize + 16), 0, 4); // chunk size
                // Offsets are stored halved, so an x offset of 10 becomes 5 and an odd offset
                // loses its low bit; sizes below are stored minus one, so a width of 100 becomes
                // 99.
                output.writeBlock(ByteUtils.toBytes32(frame.getOffsetX() / 2), 0, 3);
                output.writeBlock(ByteUtils.toBytes32(frame.getOffsetY() / 2), 0, 3);
                output.writeBlock(ByteUtils.toBytes32(frame.getWidth() - 1), 0, 3);
                output.writeBlock(ByteUtils.toBytes32(frame.getHeight() - 1), 0, 3);
                output.writeBlock(ByteUtils.toBytes32(frame.getLayer()), 0, 3);
                frame.setBlendEnabled(frame.checkTransparency());
                // packed frame flags byte
                byte flags = (byte) (
                        ConvertUtil.toInt32Flag(frame.isLocked()) + (ConvertUtil.toInt32Flag(!frame.isBlendEnabled()) <<1)
                );
                // Bit 0 is the locked flag and bit 1 is set when blending is off: a locked frame
                // with blending off gives 1 + 2 = 3.
                output.writeBlock(new byte[]{flags}, 0, 1);

                buffer.writeTo(output);
            } finally {
                // Runs even when encoding throws, releasing the temporary buffer for each frame.
                buffer.dispose();
            }
        }
    }
}

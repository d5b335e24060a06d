/*
 * Picks the codec for an extension block's data by mode. Mode 0 gets the shared sub-block codec.
 * Mode 1 gets RawDataCodec, which writes and reads the XMP bytes directly, with no length
 * prefixes.
 */
package app.lib.media.engine.internal.impl.gifio;

import app.convert.ArgumentOutOfRangeException;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.stream.codec.ByteArrayCodec;
import app.stream.codec.DefaultByteArrayCodec;

import java.io.ByteArrayOutputStream;

/**
 * Codecs for the data of GIF extension blocks: mode 0 stores it as data sub-blocks, mode 1 (XMP
 * application data) stores it as is.
 */
public final class CodecFactory {
    private CodecFactory() {
    }

    public static ByteArrayCodec create(int mode) {
        switch (mode) {
            case 0:
                return new DefaultByteArrayCodec();
            case 1:
                return new RawDataCodec();
            default:
                // Any other mode, negative ones included, throws with the parameter name.
                throw new ArgumentOutOfRangeException("mode");
        }
    }

    /**
     * XMP data is written unchanged; its magic trailer ends in a zero byte, and a zero block
     * terminator follows. Reading takes the bytes up to and including that first zero byte, then
     * the terminator.
     */
    static final class RawDataCodec implements ByteArrayCodec {
        @Override
        public void write(byte[] data, Stream stream) {
            stream.writeBlock(data, 0, data.length);
            // The zero written after the data is the block terminator.
            stream.writeByte((byte) 0);
        }

        @Override
        public byte[] read(SeekableStream stream) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int value;
            // Bytes above zero are collected; 0 or a negative value ends the loop. Example: 'x',
            // 'y', 0, 0 returns x, y, 0 and consumes both zeros.
            while ((value = stream.readByte()) > 0) {
                data.write(value);
            }
            // Only a zero byte is kept and then followed by reading the terminator; a negative
            // value returns what was gathered, with neither.
            if (value == 0) {
                data.write(0);
                stream.readByte();
            }
            return data.toByteArray();
        }
    }
}

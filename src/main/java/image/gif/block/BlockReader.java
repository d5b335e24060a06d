/*
 * Dispatches on the first one or two bytes of a GIF block to one of four handler instances.
 * findHandler and each handler's accepts only peek, and always restore the stream position. read
 * then consumes the whole block, from its introducer byte through its data sub-blocks. The
 * readUInt8 and readUInt16 helpers turn a negative byte read into an IllegalStateException, so a
 * truncated block fails instead of yielding garbage fields.
 */
package image.gif.block;

import a.a.a.x5.gif.CommentExtension;
import a.a.a.x5.gif.GraphicControlExtension;
import a.a.a.x5.gif.PlainTextExtension;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.lib.media.engine.internal.impl.gifio.CodecFactory;
import app.lib.media.engine.internal.impl.gifio.PayloadCodec;

/**
 * Finds the reader for the GIF block at a stream's position (GIF89a): image descriptors (0x2C),
 * graphic control (0x21 0xF9), comment (0x21 0xFE) and plain text (0x21 0x01) extensions. Other
 * blocks have no reader here; the caller keeps them as generic extensions.
 */
public final class BlockReader {
    /**
     * findHandler returns these by index, so the order must stay frame, graphic control, comment,
     * plain text. The handlers have no fields, so one instance of each serves every call.
     */
    private static final BlockHandler[] HANDLERS = {
            new FrameHandler(), new GraphicControlHandler(), new CommentHandler(), new PlainTextHandler()};

    private BlockReader() {
    }

    /** The reader for the block at stream's position (which is left unchanged), or null. */
    public static BlockHandler findHandler(Stream stream) {
        // The position is restored in finally, so the stream is back at the block start even if a
        // read throws.
        long position = stream.getPosition();
        int first;
        int second;
        try {
            first = stream.readByte();
            second = stream.readByte();
        } finally {
            stream.setPosition(position);
        }
        // An image descriptor is recognised by its first byte alone. A negative first byte, which
        // readUInt8 treats as end of data, matches neither introducer and gives null.
        if (first == 0x2C) {
            return HANDLERS[0];
        }
        if (first != 0x21) {
            return null;
        }
        switch (second) {
            case 0xF9:
                return HANDLERS[1];
            case 0xFE:
                return HANDLERS[2];
            case 0x01:
                return HANDLERS[3];
            default:
                return null;
        }
    }

    /** Whether the next bytes are first (and second, when not negative); the position is kept. */
    static boolean peek(SeekableStream stream, int first, int second) {
        long position = stream.getPosition();
        try {
            if (stream.readByte() != first) {
                return false;
            }
            return second < 0 || stream.readByte() == second;
        } finally {
            stream.setPosition(position);
        }
    }

    /**
     * Little-endian: the bytes 0x40 0x01 give 0x40 | 0x100 = 320.
     */
    static int readUInt16(SeekableStream stream) {
        int low = stream.readByte();
        int high = stream.readByte();
        if (low < 0 || high < 0) {
            throw new IllegalStateException("Unexpected end of GIF data.");
        }
        return low | high << 8;
    }

    static int readUInt8(SeekableStream stream) {
        int value = stream.readByte();
        if (value < 0) {
            throw new IllegalStateException("Unexpected end of GIF data.");
        }
        return value;
    }

    /** Image descriptor, optional local colour table and LZW image data: one frame. */
    static final class FrameHandler implements BlockHandler {
        @Override
        public boolean accepts(SeekableStream stream) {
            return peek(stream, 0x2C, -1);
        }

        @Override
        public Block read(SeekableStream stream, PathSegments palette) {
            // Skips the 0x2C introducer already matched by accepts.
            readUInt8(stream);
            int left = readUInt16(stream);
            int top = readUInt16(stream);
            int width = readUInt16(stream);
            int height = readUInt16(stream);
            int packed = readUInt8(stream);
            boolean hasLocalTable = (packed & 0x80) != 0;
            boolean interlaced = (packed & 0x40) != 0;
            boolean sorted = (packed & 0x20) != 0;
            // The local table holds 2 << N entries for the low three bits N of packed. So N = 7
            // gives 256 colours and N = 0 gives 2.
            PathSegments localPalette = hasLocalTable ? PayloadCodec.readSegments(stream, 2 << (packed & 7)) : null;
            int minCodeSize = readUInt8(stream);
            // Collects the image data that follows into one array, which GifFrameLoader decodes on
            // first use rather than here.
            byte[] data = CodecFactory.create(0).read(stream);
            // The palette passed in is kept as the loader's last fallback when neither the frame
            // nor its container has a palette.
            GifFrameLoader loader = new GifFrameLoader(data, minCodeSize, width, height, interlaced, palette);
            // With a local table the depth is N + 1 (N = 7 gives 8). Without one it is the LZW
            // minimum code size, at least 2 (8 gives 8, 1 gives 2).
            int bits = hasLocalTable ? (packed & 7) + 1 : Math.max(minCodeSize, 2);
            return a.a.a.x5.gif.GifImage.create(loader, left, top, width, height, localPalette, sorted, interlaced, (byte) bits);
        }
    }

    static final class GraphicControlHandler implements BlockHandler {
        @Override
        public boolean accepts(SeekableStream stream) {
            return peek(stream, 0x21, 0xF9);
        }

        @Override
        public Block read(SeekableStream stream, PathSegments palette) {
            // Skips the 0x21 introducer and the 0xF9 label.
            readUInt8(stream);
            readUInt8(stream);
            // The declared size of the fixed part. The four fields below are read whatever it
            // says, and only bytes beyond four are skipped.
            int size = readUInt8(stream);
            byte flags = (byte) readUInt8(stream);
            int delay = readUInt16(stream);
            byte transparentIndex = (byte) readUInt8(stream);
            // Any further bytes of the block, then the sub-blocks up to the terminator.
            for (int i = 4; i < size; i++) {
                readUInt8(stream);
            }
            // The result is discarded: this only moves the stream past the block's remaining data.
            CodecFactory.create(0).read(stream);
            return new GraphicControlExtension(flags, delay, transparentIndex);
        }
    }

    static final class CommentHandler implements BlockHandler {
        @Override
        public boolean accepts(SeekableStream stream) {
            return peek(stream, 0x21, 0xFE);
        }

        @Override
        public Block read(SeekableStream stream, PathSegments palette) {
            readUInt8(stream);
            readUInt8(stream);
            byte[] text = CodecFactory.create(0).read(stream);
            // ISO-8859-1 maps every byte to one char, so no comment byte is rejected or lost.
            return new CommentExtension(new String(text, java.nio.charset.StandardCharsets.ISO_8859_1));
        }
    }

    static final class PlainTextHandler implements BlockHandler {
        @Override
        public boolean accepts(SeekableStream stream) {
            return peek(stream, 0x21, 0x01);
        }

        @Override
        public Block read(SeekableStream stream, PathSegments palette) {
            readUInt8(stream);
            readUInt8(stream);
            // The fixed part of a plain text block is the twelve bytes read below: four 16-bit
            // values and four single bytes.
            int size = readUInt8(stream);
            int left = readUInt16(stream);
            int top = readUInt16(stream);
            int width = readUInt16(stream);
            int height = readUInt16(stream);
            byte cellWidth = (byte) readUInt8(stream);
            byte cellHeight = (byte) readUInt8(stream);
            byte foreground = (byte) readUInt8(stream);
            byte background = (byte) readUInt8(stream);
            // Bytes declared beyond the twelve are skipped. A smaller declared size skips nothing.
            for (int i = 12; i < size; i++) {
                readUInt8(stream);
            }
            byte[] text = CodecFactory.create(0).read(stream);
            return new PlainTextExtension(left, top, width, height, foreground, background, cellWidth, cellHeight, text);
        }
    }
}

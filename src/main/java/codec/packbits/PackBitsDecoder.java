package codec.packbits;

import app.filter.Filter;
import app.io4.SeekableStream;

public final class PackBitsDecoder implements Filter {

    @Override
    public final int getType() {
        return 6;
    }

    /**
     * Decodes PackBits-compressed data from the source stream into the target stream.
     */
    @Override
    public final void apply
            (SeekableStream source, SeekableStream target, int offset, Object... parameters) {
        // Both streams are rewound to the start before decoding.
        source.seek(0L, 0);
        target.seek(0L, 0);

        byte[] buffer = new byte[128];
        while (true) {
            int header = source.readByte();
            // -1 marks end of input; 128 also ends decoding here.
            if (header == -1 || header == 128) {
                return;
            }
            if (header <= 127) {
                // literal run: copy the next header + 1 bytes
                int s;
                // read may return fewer bytes, so loop until the run is done. The 128-byte
                // buffer holds the longest run.
                for (int remaining = header + 1; remaining > 0; remaining -= s) {
                    s = source.read(buffer, 0, remaining);
                    if (s <= 0) {
                        return;
                    }
                    target.write(buffer, 0, s);
                }
            } else {
                // replicate run: repeat the next byte 257 - header times
                int repeatByte = source.readByte();
                // A header of 254 repeats the byte 3 times.
                for (int j = 0; j < 257 - header; j++) {
                    target.writeByte((byte) repeatByte);
                }
            }
        }
    }
}

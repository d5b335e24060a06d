package app.pdf.stream2;

import app.convert.ArgumentOutOfRangeException;
import app.io.BinaryReader;
import app.protocol.records.ColorSpaceRecord;
import app.text.buffer.Encoding;

public final class SignatureIo {
    /**
     * The first two ints must equal fixed values, or ArgumentOutOfRangeException is thrown. The
     * returned record is always empty, and basePos assumes 8 bytes were read just before this
     * call.
     */
    public static ColorSpaceRecord readSignature(BinaryReader binaryReader) {
        long basePos = binaryReader.getBaseStream().getPosition() - 8;
        ColorSpaceRecord signature = new ColorSpaceRecord();
        if (binaryReader.readInt32() != 1347637059) {
            throw new ArgumentOutOfRangeException("value");
        } else if (binaryReader.readInt32() != 1024) {
            throw new ArgumentOutOfRangeException("value");
        } else {
            // the remaining fields are read only to advance the reader
            int size = binaryReader.readInt32();
            binaryReader.readInt32();
            TripleIo.readTriple(binaryReader);
            binaryReader.readInt32();
            binaryReader.readInt32();
            binaryReader.readInt32();
            int remaining = (int) (size - (binaryReader.getBaseStream().getPosition() - basePos - 8));
            if (remaining > 0) {
                byte[] buffer = binaryReader.readBytes(remaining);
                Encoding.getUnicode().getString(buffer);
            }
            return signature;
        }
    }
}

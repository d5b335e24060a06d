/*
 * Reads and writes a color space header: four 32-bit fields, an endpoint triple through TripleIo,
 * three gamma values, then an ASCII file name filling the rest of the declared size.
 */
package app.pdf.stream2;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.records.ColorSpaceHeader;
import app.text.buffer.Encoding;

public final class HeaderIo {
    public static ColorSpaceHeader readHeader(BinaryReader binaryReader) {
        // The 8 subtracted here is added back when remaining is computed, so remaining is the
        // declared size minus the bytes consumed so far.
        long basePos = binaryReader.getBaseStream().getPosition() - 8;
        ColorSpaceHeader header = new ColorSpaceHeader();
        header.setSignature(binaryReader.readInt32());
        header.setVersion(binaryReader.readInt32());
        header.setSize(binaryReader.readInt32());
        header.setType(binaryReader.readInt32());
        header.setEndpoints(TripleIo.readTriple(binaryReader));
        header.setGammaRed(binaryReader.readInt32());
        header.setGammaGreen(binaryReader.readInt32());
        header.setGammaBlue(binaryReader.readInt32());
        // The fixed fields take 64 bytes, so a size of 80 leaves 16 bytes of file name. A size of
        // 64 or less reads no name and leaves it unset.
        int remaining = (int) (header.getSize() - (binaryReader.getBaseStream().getPosition() - basePos - 8));
        if (remaining > 0) {
            byte[] buffer = binaryReader.readBytes(remaining);
            header.setFileName(Encoding.getAscii().getString(buffer));
        }
        return header;
    }

    public static void writeHeader(BinaryWriter binaryWriter, ColorSpaceHeader header) {
        binaryWriter.writeInt32(header.getSignature());
        binaryWriter.writeInt32(header.getVersion());
        binaryWriter.writeInt32(header.getSize());
        binaryWriter.writeInt32(header.getType());
        TripleIo.writeTriple(binaryWriter, header.getEndpoints());
        binaryWriter.writeInt32(header.getGammaRed());
        binaryWriter.writeInt32(header.getGammaGreen());
        binaryWriter.writeInt32(header.getGammaBlue());
        // The name bytes follow the gamma values directly; nothing is written when the encoder
        // returns null.
        byte[] buffer = Encoding.getAscii().getBytes(header.getFileName());
        if (buffer != null) {
            binaryWriter.writeBuffer(buffer, 0, buffer.length);
        }
    }
}

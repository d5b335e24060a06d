/*
 * Moves a device-independent bitmap held inside a larger record between stream bytes and a
 * ResponseFrame. computeLayout sizes a frame before writing. writeBitmap then pads the writer to
 * offsets derived from those sizes and emits the header fields, payload and signature. On reading,
 * read works out how much of the object lies past the current position; when a header exists,
 * readBitmapData checks the stored offsets against the object size and assembles a bitmap file
 * image in memory.
 */
package app.pdf.stream2;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.error.ColorException;
import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.icon.IconEncoder;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.protocol.records.MetricsHeader;
import app.protocol.records.PositionedHeader;
import app.protocol.records.ResponseFrame;
import bmp.codec.BmpFileHeader;

public class BitmapRecord {

    /**
     * Absolute stream position where the object starts; headerOffset and dataOffset are added to
     * it before each seek.
     */
    private long offset;
    /**
     * Byte length of the whole object: the bound for the header and data ranges, and the end point
     * read uses to count the remaining bytes.
     */
    private int size;
    private int headerOffset;
    private int headerSize;
    private int dataOffset;
    private int dataSize;

    public BitmapRecord(long offset, int size, int headerOffset, int headerSize, int dataOffset, int dataSize, int encoding) {
        this.offset = offset;
        this.size = size;
        this.headerOffset = headerOffset;
        this.headerSize = headerSize;
        this.dataOffset = dataOffset;
        this.dataSize = dataSize;
    }

    /**
     * Returns four sizes through one-element arrays. A null frame yields all zeros, and a frame
     * without a context raises NotSupportedException. Otherwise IconEncoder.writeImage runs first
     * and the sizes are taken from the frame afterwards: the header size rounded up to 4, the
     * bitmap header size plus payload length, their sum rounded up to 4, and the signature length.
     */
    public static void computeLayout(int header_size, ResponseFrame wmfDeviceIndependentBitmap, int[] headerRemainder, int[] internal_length, int[] image_data_size, int[] aux_size) {
        if (wmfDeviceIndependentBitmap == null) {
            headerRemainder[0] = 0;
            internal_length[0] = 0;
            image_data_size[0] = 0;
            aux_size[0] = 0;
        } else if (wmfDeviceIndependentBitmap.getContext() == null) {
            throw new NotSupportedException();
        } else {
            IconEncoder.writeImage(wmfDeviceIndependentBitmap);
            // For example, header_size 22 gives 24. A 40-byte header with a 102-byte payload gives
            // 142, and 24 + 142 = 166 rounds up to 168.
            headerRemainder[0] = header_size + StreamUtil.paddingTo(header_size, 4);
            internal_length[0] = wmfDeviceIndependentBitmap.getHeader().getSize();
            if (wmfDeviceIndependentBitmap.getPayload() != null) {
                internal_length[0] = internal_length[0] + wmfDeviceIndependentBitmap.getPayload().length;
            }
            header_size = headerRemainder[0] + internal_length[0];
            image_data_size[0] = header_size + StreamUtil.paddingTo(header_size, 4);
            aux_size[0] = wmfDeviceIndependentBitmap.getSignature().length;
        }
    }

    /**
     * header_size and aux_data_size are target offsets counted as if 8 bytes precede position zero
     * of the base stream. Padding fills until position + 8 reaches each target, and nothing is
     * written if the writer is already at or past it. A null frame writes nothing.
     */
    public static void writeBitmap(BinaryWriter binaryWriter, ResponseFrame wmfDeviceIndependentBitmap, int header_size, int aux_data_size) {
        if (wmfDeviceIndependentBitmap != null) {
            StreamUtil.writePadding(binaryWriter, header_size - ((int) binaryWriter.getBaseStream().getPosition() + 8));
            // A MetricsHeader is tried first and written as 40 bytes. Failing that, a
            // PositionedHeader is written as 12 bytes, and any other header type raises
            // ArgumentException.
            MetricsHeader wmfBitmapCoreHeader = ValueConverter.coerce(wmfDeviceIndependentBitmap.getHeader(), MetricsHeader.class);
            if (wmfBitmapCoreHeader != null) {
                binaryWriter.writeInt32(wmfBitmapCoreHeader.getSize());
                binaryWriter.writeInt32(wmfBitmapCoreHeader.getZeta());
                binaryWriter.writeInt32(wmfBitmapCoreHeader.getDelta());
                binaryWriter.writeShort(wmfBitmapCoreHeader.getPlaneCount());
                binaryWriter.writeShort(wmfBitmapCoreHeader.getBitCount());
                binaryWriter.writeInt32(wmfBitmapCoreHeader.getGamma());
                // This slot carries the signature's byte length, matching the bytes written after
                // the second padding.
                binaryWriter.writeInt32(wmfDeviceIndependentBitmap.getSignature().length);
                binaryWriter.writeInt32(wmfBitmapCoreHeader.getEta());
                binaryWriter.writeInt32(wmfBitmapCoreHeader.getTheta());
                binaryWriter.writeInt32(wmfBitmapCoreHeader.getBeta());
                binaryWriter.writeInt32(wmfBitmapCoreHeader.getAlpha());
            } else {
                PositionedHeader wmfBitmapCoreInfoHeader = ValueConverter.coerce(wmfDeviceIndependentBitmap.getHeader(), PositionedHeader.class);
                if (wmfBitmapCoreInfoHeader != null) {
                    binaryWriter.writeInt32(wmfBitmapCoreInfoHeader.getSize());
                    binaryWriter.writeShort(wmfBitmapCoreInfoHeader.getTop());
                    binaryWriter.writeShort(wmfBitmapCoreInfoHeader.getLeft());
                    binaryWriter.writeShort(wmfBitmapCoreInfoHeader.getPlaneCount());
                    binaryWriter.writeShort(wmfBitmapCoreInfoHeader.getBitCount());
                } else {
                    throw new ArgumentException("wmfDeviceIndependentBitmap header error!");
                }
            }
            if (wmfDeviceIndependentBitmap.getPayload() != null) {
                binaryWriter.writeBuffer(wmfDeviceIndependentBitmap.getPayload(), 0, wmfDeviceIndependentBitmap.getPayload().length);
            }
            StreamUtil.writePadding(binaryWriter, aux_data_size - ((int) binaryWriter.getBaseStream().getPosition() + 8));
            if (wmfDeviceIndependentBitmap.getSignature() != null) {
                binaryWriter.writeBuffer(wmfDeviceIndependentBitmap.getSignature(), 0, wmfDeviceIndependentBitmap.getSignature().length);
            }
        }
    }

    /**
     * Builds a buffer of 14 + headerSize + dataSize bytes: the file header, then headerSize bytes
     * read from offset + headerOffset, then dataSize bytes read from offset + dataOffset. For
     * headerSize 40 and dataSize 1000 the buffer is 1054 bytes and the recorded data offset is 54.
     */
    private ResponseFrame readBitmapData(BinaryReader binaryReader) {
        // The sums are widened to long so large values cannot wrap past the check; each range must
        // lie within the object's size.
        if (headerSize < 0 || dataSize < 0 || headerOffset < 0 || dataOffset < 0
                || (long) headerOffset + headerSize > size
                || (long) dataOffset + dataSize > size) {
            throw new ColorException("Bitmap header or data lies outside the object.");
        }
        Stream sr = binaryReader.getBaseStream();
        sr.seek(offset + headerOffset, 0);
        // a 14-byte file header is placed in front of the bitmap header and data
        int bufferSize = (headerSize + 14) + dataSize;
        byte[] array = new byte[bufferSize];
        BmpFileHeader bitmapFileHeader = new BmpFileHeader();
        bitmapFileHeader.setImageSize(bufferSize);
        bitmapFileHeader.setDataOffset(headerSize + 14);
        // The file header fills the first 14 bytes, which the reads below start after. The finally
        // block disposes the writer even if writing fails.
        BinaryWriter writer = new BinaryWriter(new ByteArraySource(array));
        try {
            bitmapFileHeader.writeTo(writer);
        } finally {
            writer.dispose();
        }
        sr.read(array, 14, this.headerSize);
        sr.seek(offset + this.dataOffset, 0);
        sr.read(array, this.headerSize + 14, this.dataSize);
        ResponseFrame frame = new ResponseFrame();
        frame.setContext(new ByteArraySource(array, 0, bufferSize, false, true));
        return frame;
    }

    /**
     * remaining counts the object bytes past the current position; offset 100, size 60 and
     * position 120 leave 40. If bytes are left and headerSize is positive, the bitmap is
     * assembled. If bytes are left but there is no header, they are skipped and null is returned,
     * as it is when nothing remains. Having read beyond the object raises ColorException.
     */
    public ResponseFrame read(BinaryReader binaryReader) {
        int remaining = (int) ((offset + ((long) size)) - binaryReader.getBaseStream().getPosition());
        if (remaining > 0) {
            if (headerSize > 0) {
                return readBitmapData(binaryReader);
            }
            binaryReader.getBaseStream().seek(remaining, 1);
        } else if (remaining < 0) {
            throw new ColorException("Readed more bytes than the object size.");
        }
        return null;
    }
}

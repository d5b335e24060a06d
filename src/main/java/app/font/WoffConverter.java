/*
 * Converts a WOFF stream into a plain sfnt font stream. It reads the WOFF header and table
 * directory, sorts the tables by tag, and lays them out behind a 12-byte header and one 16-byte
 * directory entry per table at 4-byte-aligned offsets. It then writes that header and directory
 * and copies each table's data, expanding it with CompressorLzw when its stored length is below
 * its original length.
 */
package app.font;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.UnsignedHelper;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.compression.CompressorLzw;
import app.io.BinaryWriter;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.util.ByteReader;
import app.util.ByteSwap;

import java.util.Comparator;

public class WoffConverter {

    // Get log2.
    private static int floorLog2(int input) {
        // Finds the largest n with 2^n <= input by counting powers up to the first one above input
        // and stepping back. For example, 12 gives 3, because 1, 2, 4 and 8 pass and 16 fails; 0
        // gives -1.
        int result = 0;
        while (MathOps.pow(2.0, result) <= input) {
            result++;
        }

        result--;
        return result;
    }

    // Convert woff.
    public void convert(Stream input, Stream output) {
        ByteReader reader = new ByteReader(input);
        BinaryWriter writer = new BinaryWriter(output);

        WoffHeader header = new WoffHeader();
        header.signature = reader.readLong();
        // Only the low 32 bits are compared with the fixed WOFF signature, and any other value
        // stops conversion before anything is written.
        if ((header.signature & 4294967295L) != 0x774F4646L)
            throw new UnsupportedOperationException("Unsupported woff signature version.");

        header.flavor = reader.readLong();
        long length = reader.readLong();
        header.numTables = reader.readUnsignedShort();
        int reserved = reader.readUnsignedShort();
        long totalSfntSize = reader.readLong();
        int majorVersion = reader.readUnsignedShort();
        int minorVersion = reader.readUnsignedShort();
        long metaOffset = reader.readLong();
        long metaLength = reader.readLong();
        long metaOrigLength = reader.readLong();
        long privOffset = reader.readLong();
        long privLength = reader.readLong();

        int i, len = header.numTables & 0xFFFF;
        TableDirectoryEntry[] tables = new TableDirectoryEntry[len];
        for (i = 0; i < len; ++i) {
            TableDirectoryEntry entry = new TableDirectoryEntry();
            entry.tag = reader.readLong();
            entry.offset = reader.readLong();
            entry.compLength = reader.readLong();
            entry.origLength = reader.readLong();
            entry.origChecksum = reader.readLong();
            tables[i] = entry;
        }

        // Sorting before offsets are assigned makes both the directory and the table data come out
        // in ascending unsigned tag order.
        SystemArray.sortAll(SystemArray.wrapVector(tables), new TagComparator());

        // Data starts after the 12-byte header and one 16-byte entry per table, and each table is
        // placed at the next multiple of 4. For example, 12 tables start at 204, and a 5-byte
        // table there moves the next one to 212.
        int currentOffset = 12 + 16 * (header.numTables & 0xFFFF);
        for (i = 0; i < len; ++i) {
            TableDirectoryEntry entry = tables[i];
            entry.newOffset = currentOffset + 3 & ~3;
            currentOffset = (int) (entry.newOffset + entry.origLength);
        }

        writer.writeUInt32(ByteSwap.swapLong(header.flavor));
        writer.writeInt16(ByteSwap.swap16(header.numTables));

        // searchRange is 16 times the largest power of two not above the table count,
        // entrySelector is its log2, and rangeShift is the remainder; 12 tables give 128, 3 and
        // 64.
        int searchRange = ((1 << floorLog2(header.numTables & 0xFFFF)) & 0xFFFF) << 4;
        writer.writeInt16(ByteSwap.swap16(searchRange));
        writer.writeInt16(ByteSwap.swap16(floorLog2(header.numTables & 0xFFFF)));

        writer.writeInt16(ByteSwap.swap16(((header.numTables & 0xFFFF) << 4) - (searchRange & 0xFFFF)));

        // Write table directory.
        for (i = 0; i < len; ++i) {
            TableDirectoryEntry entry = tables[i];
            writer.writeUInt32(ByteSwap.swapLong(entry.tag));
            writer.writeUInt32(ByteSwap.swapLong(entry.origChecksum));
            writer.writeUInt32(ByteSwap.swapLong(entry.newOffset));
            writer.writeUInt32(ByteSwap.swapLong(entry.origLength));
        }

        for (i = 0; i < len; ++i) {
            TableDirectoryEntry entry = tables[i];
            // Zero padding advances the output to the offset planned above, which keeps the 4-byte
            // alignment in the written data.
            long offset = entry.newOffset & 0xFFFFFFFFL;
            int diff = (int) (offset - writer.getBaseStream().getPosition());
            if (diff > 0)
                writer.writeBytes(new byte[diff]);

            reader.getStream().seek(entry.offset & 0xFFFFFFFFL, 0);
            byte[] tableData = reader.readBytes((int) entry.compLength);
            byte[] realData;
            // A table stored shorter than its original length is decompressed into a buffer of
            // exactly origLength bytes; otherwise the stored bytes are copied as they are.
            if ((entry.origLength & 0xFFFFFFFFL) > (entry.compLength & 0xFFFFFFFFL)) {
                CompressorLzw compressor = new CompressorLzw(
                        new ByteArraySource(tableData), 1);
                realData = new byte[(int) entry.origLength];
                compressor.read(realData, 0, realData.length);
            } else
                realData = tableData;

            writer.writeBytes(realData);
        }

        output.flush();
    }

    final static class TagComparator implements Comparator {
        @Override
        public final int compare(Object origLeft, Object origRight) {
            TableDirectoryEntry left = ValueConverter.coerce(origLeft, TableDirectoryEntry.class);
            TableDirectoryEntry right = ValueConverter.coerce(origRight, TableDirectoryEntry.class);
            return UnsignedHelper.compareUnsigned(left.tag, right.tag);
        }
    }

    final static class WoffHeader {
        public long signature;
        public long flavor;
        public int numTables;
    }

    static class TableDirectoryEntry {
        public long tag;
        public long offset;
        public long compLength;
        public long origLength;
        public long origChecksum;
        public long newOffset;
    }
}

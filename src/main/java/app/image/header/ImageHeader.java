/*
 * Parses an image info header from a byte array whose length picks the layout, and writes those
 * fields back out in the same order. It can then read a block of colour values that follows the
 * header when the kind field asks for it. Size, dimensions, depth and count live in Header; the
 * rest live here. readComponents keys off kind, so it must run after parsing, and it also grows
 * the first PixelFormat's sizeImage.
 */
package app.image.header;

import a.a.a.x5.b.a.array.ByteConverter;
import app.bmp.PixelFormat;
import app.imaging.SeekableStream;
import app.io2.StreamWriter;

public class ImageHeader extends Header {
        private int rank, bounds;
        private long kind, reserved, limit, extent;
        private int[] components;

    /**
     * Defaults for a fresh header: size 40, count 32, depth 1, everything else zero.
     */
    ImageHeader() {
        this.setSize(40);
        this.setCount(32);
        this.setDepth(1);
    }
        ImageHeader(byte[] header)
        {
            // A 12-byte array uses the short layout: width at 4, height at 6, depth at 8, count at
            // 10. Arrays under 12 bytes or of 13 to 15 bytes leave every field at zero.
            if (header.length == 12) {
                this.setSize(ByteConverter.unsignedIntFromBytes(header, 0));
                this.setWidth(ByteConverter.intFromBytes(header, 4));
                this.setHeight(ByteConverter.intFromBytes(header, 6));
                this.setDepth(ByteConverter.readUnsignedShort(header, 8));
                this.setCount(ByteConverter.readUnsignedShort(header, 10));
            }
            else if (header.length > 12) {
                if (header.length >= 16)
                {
                    this.setSize(ByteConverter.unsignedIntFromBytes(header, 0));
                    this.setWidth(ByteConverter.intFromBytesAlt(header, 4));
                    this.setHeight(ByteConverter.intFromBytesAlt(header, 8));
                    this.setDepth(ByteConverter.readUnsignedShort(header, 12));
                    this.setCount(ByteConverter.readUnsignedShort(header, 14));
                    // From 40 bytes on, the six fields at offsets 16 through 36 are also read; a
                    // 16 to 39 byte array leaves them at zero.
                    if (header.length >= 40) {
                        this.kind = ByteConverter.unsignedIntFromBytes(header, 16);
                        this.reserved = ByteConverter.unsignedIntFromBytes(header, 20);
                        this.rank = ByteConverter.intFromBytesAlt(header, 24);
                        this.bounds = ByteConverter.intFromBytesAlt(header, 28);
                        this.limit = ByteConverter.unsignedIntFromBytes(header, 32);
                        this.extent = ByteConverter.unsignedIntFromBytes(header, 36);
                    }
                }
            }
        }
        public static ImageHeader parse(byte[] bytes) {
            return new ImageHeader(bytes);
        }
        /**
         * Emits size, width, height, depth, count, kind, reserved, rank, bounds, limit and extent,
         * which is the order the 40-byte layout is parsed in. Components are not written.
         */
        public static void writeTo(SeekableStream output, ImageHeader header) {
            StreamWriter sw = new StreamWriter(output);
            sw.writeLong(header.getSize());
            sw.writeInt(header.getWidth());
            sw.writeInt(header.getHeight());
            sw.writeShort(header.getDepth());
            sw.writeShort(header.getCount());
            sw.writeLong(header.kind);
            sw.writeLong(header.reserved);
            sw.writeInt(header.rank);
            sw.writeInt(header.bounds);
            sw.writeLong(header.limit);
            sw.writeLong(header.extent) ;
        }
        public static void readComponents(ImageHeader header, PixelFormat[] palletes, SeekableStream s) {
            // Only kind 3 (12 bytes) and kind 6 (16 bytes) read anything. Any other kind returns
            // before touching the stream and leaves components unchanged.
            long kind = header.kind & 0xFFFFFFFFL;
            byte[] data = null;
            int size = 0;
               if (kind == 3) {
                   size = 12;
                   data = new byte[size];
               } else if(kind == 6){
                   size = 16;
                  data = new byte[size];
               }
            else return;
            s.read(data, 0, data.length);
            // The three values come from offsets 0, 4 and 8 in both cases, so the last four bytes
            // of a 16-byte block are read but not kept.
            int[] colors = new int[3];
            colors[0] = ByteConverter.intFromBytesAlt(data, 0);
            colors[1] = ByteConverter.intFromBytesAlt(data, 4);
            colors[2] = ByteConverter.intFromBytesAlt(data, 8);
            header.components = colors;

            // Grows the first format's sizeImage by the number of bytes read, wrapped to 32 bits;
            // for example, 100 with kind 6 becomes 116. palletes must hold at least one entry.
            long l = palletes[0].sizeImage & 0xFFFFFFFFL;
            long sum = l + (data.length & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            palletes[0].sizeImage = sum;
        }
        public static ImageHeader create()
        {
            return new ImageHeader();
        }
        public final long getKind() {
            return this.kind;
        }
        public final long getReserved() {
            return this.reserved;
        }
        public final int getRank() {
            return this.rank;
        }
        public final int getBounds() {
            return this.bounds;
        }
        public final long getLimit() {
            return this.limit;
        }
        public final long getExtent() {
            return this.extent;
        }

        /**
         * Null until readComponents has handled a kind 3 or kind 6 header.
         */
        public final int[] getComponents() {
            return this.components;
        }

        public final void setRank(int rank) {
            this.rank = rank;
        }

        public final void setBounds(int bounds) {
            this.bounds = bounds;
        }

        public final void setKind(long kind) {
            this.kind = kind;
        }

        public final void setReserved(long reserved) {
            this.reserved = reserved;
        }

        public final void setLimit(long limit) {
            this.limit = limit;
        }

        public final void setExtent(long extent) {
            this.extent = extent;
        }
}

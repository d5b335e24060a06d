/*
 * Reads the font header fields in a fixed order from a ByteReader and writes them back in the same
 * order, so both sequences must change together when a field is added or moved.
 */
package app.font;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;
import app.util.ByteReader;
import app.util.ByteWriter;

final class HeadTable extends FontWriter {
   private long version;
   short revisionMajor;
   short revisionMinor;
   short magicNumber;
   private int checksumAdjustment;
   private short flags;
   private short unitsPerEm;
   private short createdHigh;
   short createdLow;
   short modifiedHigh;
   private short modifiedLow;
   private short xMin;
   private short yMin;
   private short xMax;
   private short yMax;
   private short macStyle;
   int indexToLocFormat;

   /**
    * The leading value must convert to 65536, or the constructor throws before reading any other
    * field.
    */
   HeadTable(ByteReader reader) {
      this.version = reader.readLong();
      if (ValueConverter.toUnsignedLongByType(Long.valueOf(this.version), 10) != 65536L) {
         throw new UnsupportedFormatException("Unsupported font head version.");
      } else {
         this.revisionMajor = reader.readShort();
         this.revisionMinor = reader.readShort();
         this.magicNumber = reader.readShort();
         // Held unsigned in an int, then passed through the same conversion when written.
         this.checksumAdjustment = reader.readUnsignedShort();
         this.flags = reader.readShort();
         this.unitsPerEm = reader.readShort();
         this.createdHigh = reader.readShort();
         this.createdLow = reader.readShort();
         this.modifiedHigh = reader.readShort();
         this.modifiedLow = reader.readShort();
         this.xMin = reader.readShort();
         this.yMin = reader.readShort();
         this.xMax = reader.readShort();
         this.yMax = reader.readShort();
         this.macStyle = reader.readShort();
         this.indexToLocFormat = reader.readUnsignedShort();
      }
   }

   /**
    * Writes every field exactly as read, version first and indexToLocFormat last; nothing is
    * recomputed here.
    */
   @Override
   final void writeTo(ByteWriter writer) {
      writer.writeLong(this.version);
      writer.writeShort(this.revisionMajor);
      writer.writeShort(this.revisionMinor);
      writer.writeShort(this.magicNumber);
      writer.writeShort(ValueConverter.toIntByType(this.checksumAdjustment, 8));
      writer.writeShort(this.flags);
      writer.writeShort(this.unitsPerEm);
      writer.writeShort(this.createdHigh);
      writer.writeShort(this.createdLow);
      writer.writeShort(this.modifiedHigh);
      writer.writeShort(this.modifiedLow);
      writer.writeShort(this.xMin);
      writer.writeShort(this.yMin);
      writer.writeShort(this.xMax);
      writer.writeShort(this.yMax);
      writer.writeShort(this.macStyle);
      writer.writeShort(ValueConverter.toIntByType(this.indexToLocFormat, 8));
   }
}

/*
 * Reads the maximum profile table and writes it back field for field. The version value decides
 * the layout: 20480 carries only the glyph count, 65536 carries thirteen further limit fields, and
 * any other value is rejected. The constructor and writeTo branch on the same value, so both must
 * be changed together.
 */
package app.font;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;
import app.util.ByteReader;
import app.util.ByteWriter;

final class MaxpTable extends FontWriter {
   /**
    * Package-visible and written back from whatever it holds at write time, so it can be changed
    * between reading and writing.
    */
   int numGlyphs;
   private long version;
   private int maxPoints;
   private int maxContours;
   private int maxCompositePoints;
   private int maxCompositeContours;
   private int maxZones;
   private int maxTwilightPoints;
   private int maxStorage;
   private int maxFunctionDefs;
   private int maxInstructionDefs;
   private int maxStackElements;
   private int maxSizeOfInstructions;
   private int maxComponentElements;
   private int maxComponentDepth;

   MaxpTable(ByteReader reader) {
      this.version = reader.readLong();
      // Read before the version check because both accepted layouts start with it.
      this.numGlyphs = reader.readUnsignedShort();
      if (ValueConverter.toUnsignedLongByType(Long.valueOf(this.version), 10) == 20480L) {
         // For this layout the remaining fields stay zero and are never written.
         return;
      } else if (ValueConverter.toUnsignedLongByType(Long.valueOf(this.version), 10) != 65536L) {
         throw new UnsupportedFormatException("Unsupported maximum profile version.");
      } else {
         this.maxPoints = reader.readUnsignedShort();
         this.maxContours = reader.readUnsignedShort();
         this.maxCompositePoints = reader.readUnsignedShort();
         this.maxCompositeContours = reader.readUnsignedShort();
         this.maxZones = reader.readUnsignedShort();
         this.maxTwilightPoints = reader.readUnsignedShort();
         this.maxStorage = reader.readUnsignedShort();
         this.maxFunctionDefs = reader.readUnsignedShort();
         this.maxInstructionDefs = reader.readUnsignedShort();
         this.maxStackElements = reader.readUnsignedShort();
         this.maxSizeOfInstructions = reader.readUnsignedShort();
         this.maxComponentElements = reader.readUnsignedShort();
         this.maxComponentDepth = reader.readUnsignedShort();
      }
   }

   @Override
   final void writeTo(ByteWriter writer) {
      writer.writeLong(this.version);
      writer.writeShort(ValueConverter.toIntByType(this.numGlyphs, 8));
      // Must test the same version value as the constructor, or a short table would be written
      // with extra fields.
      if (ValueConverter.toUnsignedLongByType(Long.valueOf(this.version), 10) == 20480L) {
         return;
      } else {
         writer.writeShort(ValueConverter.toIntByType(this.maxPoints, 8));
         writer.writeShort(ValueConverter.toIntByType(this.maxContours, 8));
         writer.writeShort(ValueConverter.toIntByType(this.maxCompositePoints, 8));
         writer.writeShort(ValueConverter.toIntByType(this.maxCompositeContours, 8));
         writer.writeShort(ValueConverter.toIntByType(this.maxZones, 8));
         writer.writeShort(ValueConverter.toIntByType(this.maxTwilightPoints, 8));
         writer.writeShort(ValueConverter.toIntByType(this.maxStorage, 8));
         writer.writeShort(ValueConverter.toIntByType(this.maxFunctionDefs, 8));
         writer.writeShort(ValueConverter.toIntByType(this.maxInstructionDefs, 8));
         writer.writeShort(ValueConverter.toIntByType(this.maxStackElements, 8));
         writer.writeShort(ValueConverter.toIntByType(this.maxSizeOfInstructions, 8));
         writer.writeShort(ValueConverter.toIntByType(this.maxComponentElements, 8));
         writer.writeShort(ValueConverter.toIntByType(this.maxComponentDepth, 8));
      }
   }
}

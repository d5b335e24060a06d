/*
 * Reads and writes a fixed-layout binary table of 16-bit fields, a 10-byte and a 4-byte array and
 * 32-bit values, whose tail grows with the version. writeFields reads the fields from the table's
 * base offset, encode writes them back in the same order when isCreated is true, and copyFrom
 * takes every field but the version from another table. The record is 78 bytes for version 0, 86
 * for version 1 and 96 for version 2 or more.
 */
package font.table;

import app.io4.MemoryStream;

public class HintingTable extends BaseBlock {
   /**
    * Ten bytes handled as a block; encode writes the array at its full length, so it must stay 10
    * long for the layout to match writeFields.
    */
   private byte[] instructions;
   /**
    * Four 32-bit values, copied element by element by copyFrom.
    */
   private long[] hashes;
   /**
    * Four bytes, written at full length like instructions.
    */
   private byte[] digest;
   /**
    * Two 32-bit values present only for version 1 and above; zero for version 0.
    */
   private long[] extra;
   /**
    * Read as unsigned 16 bits; decides how much of the tail is read and written.
    */
   private int version;
   private int maxPixels;
   private int limit;
   private short kind;
   private short flagsA;
   private short flagsB;
   private short flagsC;
   private short flagsD;
   private short flagsE;
   private int countA;
   private int countB;
   private int sizeA;
   private int sizeB;
   private int countC;
   private int rangeA;
   private int rangeB;
   private int offsetA;
   private int offsetB;
   private short paramA;
   private short paramB;
   private short paramC;
   private short paramD;
   private short paramE;
   private short paramF;
   private short paramG;
   private short paramH;
   private short paramI;
   private short paramJ;
   private short paramK;

   /**
    * Fills defaults for a new table at version 3, so encode writes the full 96-byte record;
    * hashes[2], hashes[3], digest and every instruction byte except [0] = 2 and [2] = 5 stay zero.
    */
   public HintingTable(FontTables tables, TrueTypeFont font) {
      super(tables, font);
      byte[] instructionBytes = new byte[10];
      this.instructions = instructionBytes;
      this.hashes = new long[4];
      this.digest = new byte[4];
      this.extra = new long[2];
      this.version = 3;
      this.maxPixels = 64;
      this.limit = 8;
      this.kind = 0;
      this.flagsA = 0;
      this.flagsB = 1434;
      this.flagsC = -410;
      this.flagsD = 205;
      this.flagsE = 1024;
      this.countA = 32;
      this.countB = 0;
      this.sizeA = 32;
      this.sizeB = '\ufb02';
      this.countC = 0;
      this.rangeA = 400;
      this.rangeB = 5;
      this.offsetA = 1716;
      this.offsetB = 418;
      this.paramA = 1072;
      this.paramB = 530;
      this.paramC = 102;
      this.paramD = 0;
      this.paramE = 1434;
      this.paramF = 283;
      this.paramG = 1331;
      this.paramH = 0;
      this.paramI = 1434;
      this.paramJ = 977;
      this.paramK = 1331;
      this.extra[0] = 0L;
      this.extra[1] = 0L;
      this.hashes[0] = 0L;
      this.hashes[1] = 0L;
      instructionBytes[0] = (byte)2;
      instructionBytes[2] = (byte)5;
   }

   /**
    * Arrays are sized here, but every other field stays zero until writeFields reads it.
    */
   HintingTable(FontNode node, long first, long second, long third) {
      super(node, first, second, third);
      this.instructions = new byte[10];
      this.hashes = new long[4];
      this.digest = new byte[4];
      this.extra = new long[2];
   }

   @Override
   final void encode(byte[][] data, long[] offsets, long[] lengths) {
      if(this.isCreated()) {
         if((this.version & '\uffff') < 0) {
            super.encode(data, offsets, lengths);
         } else {
            // The write order matches the read order in writeFields field for field; changing one
            // without the other shifts every later field.
            MemoryStream stream = new MemoryStream();
            BinaryWriter writer = new BinaryWriter(stream, true);

            try {
               writer.writeUnsignedShort(this.version);
               writer.writeShort(this.paramA);
               writer.writeUnsignedShort(this.rangeA);
               writer.writeUnsignedShort(this.rangeB);
               writer.writeUnsignedShort(this.limit);
               writer.writeShort(this.paramE);
               writer.writeShort(this.paramG);
               writer.writeShort(this.paramD);
               writer.writeShort(this.paramF);
               writer.writeShort(this.paramI);
               writer.writeShort(this.paramK);
               writer.writeShort(this.paramH);
               writer.writeShort(this.paramJ);
               writer.writeShort(this.paramC);
               writer.writeShort(this.paramB);
               writer.writeShort(this.flagsA);
               writer.writeByteArray(this.instructions);
               writer.writeLongUnsigned(this.hashes[0]);
               writer.writeLongUnsigned(this.hashes[1]);
               writer.writeLongUnsigned(this.hashes[2]);
               writer.writeLongUnsigned(this.hashes[3]);
               writer.writeByteArray(this.digest);
               writer.writeUnsignedShort(this.maxPixels);
               writer.writeUnsignedShort(this.sizeA);
               writer.writeUnsignedShort(this.sizeB);
               writer.writeShort(this.flagsB);
               writer.writeShort(this.flagsC);
               writer.writeShort(this.flagsD);
               writer.writeUnsignedShort(this.offsetA);
               writer.writeUnsignedShort(this.offsetB);
               // Version 0 stops here at 78 bytes; version 1 adds the 8 bytes of extra values.
               if((this.version & '\uffff') > 0) {
                  writer.writeLongUnsigned(this.extra[0]);
                  writer.writeLongUnsigned(this.extra[1]);
               }

               // Version 2 and above adds five 16-bit fields, 10 more bytes.
               if((this.version & '\uffff') >= 2) {
                  writer.writeShort(this.flagsE);
                  writer.writeShort(this.kind);
                  writer.writeUnsignedShort(this.countB);
                  writer.writeUnsignedShort(this.countA);
                  writer.writeUnsignedShort(this.countC);
               }

               BaseBlock.finishBlock(writer, stream, data, offsets, lengths);
            } finally {
               // Runs even if a write throws.
               writer.dispose();
            }

         }
      } else {
         super.encode(data, offsets, lengths);
      }
   }

   @Override
   final void writeFields(FontDataReader reader) {
      // The base offset is masked to its low 32 bits, reading it as unsigned.
      reader.seek(this.getBaseOffset() & 4294967295L);
      this.version = reader.readUint16();
      if((this.version & '\uffff') >= 0) {
         this.paramA = reader.readWordAsShort();
         this.rangeA = reader.readUint16();
         this.rangeB = reader.readUint16();
         this.limit = reader.readUint16();
         this.paramE = reader.readWordAsShort();
         this.paramG = reader.readWordAsShort();
         this.paramD = reader.readWordAsShort();
         this.paramF = reader.readWordAsShort();
         this.paramI = reader.readWordAsShort();
         this.paramK = reader.readWordAsShort();
         this.paramH = reader.readWordAsShort();
         this.paramJ = reader.readWordAsShort();
         this.paramC = reader.readWordAsShort();
         this.paramB = reader.readWordAsShort();
         this.flagsA = reader.readWordAsShort();
         // Reads into the arrays already held instead of replacing them, so an array shared
         // through copyFrom is overwritten as well.
         reader.readFully(10, this.instructions, 0);
         this.hashes[0] = reader.readUint32();
         this.hashes[1] = reader.readUint32();
         this.hashes[2] = reader.readUint32();
         this.hashes[3] = reader.readUint32();
         reader.readFully(4, this.digest, 0);
         this.maxPixels = reader.readUint16();
         this.sizeA = reader.readUint16();
         this.sizeB = reader.readUint16();
         this.flagsB = reader.readWordAsShort();
         this.flagsC = reader.readWordAsShort();
         this.flagsD = reader.readWordAsShort();
         this.offsetA = reader.readUint16();
         this.offsetB = reader.readUint16();
      }

      // For version 0 the extra values are reset to zero so nothing from an earlier read or copy
      // survives.
      if((this.version & '\uffff') > 0) {
         this.extra[0] = reader.readUint32();
         this.extra[1] = reader.readUint32();
      } else {
         long[] extraValues = this.extra;
         extraValues[0] = 0L;
         extraValues[1] = 0L;
      }

      // Below version 2 the five trailing fields are not read and keep their current values.
      if((this.version & '\uffff') >= 2) {
         this.flagsE = reader.readWordAsShort();
         this.kind = reader.readWordAsShort();
         this.countB = reader.readUint16();
         this.countA = reader.readUint16();
         this.countC = reader.readUint16();
      }

      // The base class reads only after this table's own fields.
      super.writeFields(reader);
   }

   /**
    * Returns the held array, not a copy, so changes to it go into the next encode.
    */
   public byte[] getDigest() {
      return this.digest;
   }

   public int getLimit() {
      return this.limit;
   }

   /**
    * The version is not copied, so this table's own version still decides how much of the tail
    * encode writes. instructions and digest become shared with other by reference, while hashes
    * and extra are copied value by value.
    */
   final void copyFrom(HintingTable other) {
      this.paramA = other.paramA;
      this.rangeA = other.rangeA;
      this.rangeB = other.rangeB;
      this.limit = other.limit;
      this.paramE = other.paramE;
      this.paramG = other.paramG;
      this.paramD = other.paramD;
      this.paramF = other.paramF;
      this.paramI = other.paramI;
      this.paramK = other.paramK;
      this.paramH = other.paramH;
      this.paramJ = other.paramJ;
      this.paramC = other.paramC;
      this.paramB = other.paramB;
      this.flagsA = other.flagsA;
      this.instructions = other.instructions;
      long[] ownHashes = this.hashes;
      long[] otherHashes = other.hashes;
      ownHashes[0] = otherHashes[0];
      ownHashes[1] = otherHashes[1];
      ownHashes[2] = otherHashes[2];
      ownHashes[3] = otherHashes[3];
      this.digest = other.digest;
      this.maxPixels = other.maxPixels;
      this.sizeA = other.sizeA;
      this.sizeB = other.sizeB;
      this.flagsB = other.flagsB;
      this.flagsC = other.flagsC;
      this.flagsD = other.flagsD;
      this.offsetA = other.offsetA;
      this.offsetB = other.offsetB;
      long[] ownExtra = this.extra;
      long[] otherExtra = other.extra;
      ownExtra[0] = otherExtra[0];
      ownExtra[1] = otherExtra[1];
      ownExtra[0] = otherExtra[0];
      ownExtra[1] = otherExtra[1];
      this.flagsE = other.flagsE;
      this.kind = other.kind;
      this.countB = other.countB;
      this.countA = other.countA;
      this.countC = other.countC;
   }

   public void setLimit(int limit) {
      this.limit = limit;
   }
}

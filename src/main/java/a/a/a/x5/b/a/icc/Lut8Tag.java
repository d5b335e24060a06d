/*
 * Parses a LUT tag stored sequentially: the header, channel counts, grid size, a 3x3 fixed-point
 * matrix, then input curves, the CLUT and output curves, in the order the bytes appear. Input
 * curves go into the post curve set and output curves into the pre set. configure later decides
 * whether the stored matrix becomes an active stage.
 */
package a.a.a.x5.b.a.icc;

import a.a.a.x5.b.a.convert.ValueConverter;

class Lut8Tag extends CurveTagBase {
   private float[] matrix2;

   private void readCurves(ToneCurve[] curves, ProfileReader reader, int entryCount) {
      // Each curve gets entryCount samples read straight from the stream; for 8-bit tags that is
      // always 256 values scaled to 0..1.
      for(byte i = 0; ValueConverter.toIntByType(i, 6) < curves.length; ++i) {
         curves[ValueConverter.toIntByType(i, 6)] = (ToneCurve)TagType.create(1668641398);
         curves[ValueConverter.toIntByType(i, 6)].setPoints(this.readSamples(reader, entryCount));
      }

   }

   @Override
   public final void read(ProfileReader reader) {
      this.typeSignature = ValueConverter.toIntByType(reader.readUInt32(), 10);
      this.checkSignature();
      // The four bytes after the signature are read and discarded.
      reader.readUInt32();
      this.inputChannels = reader.readUInt8();
      this.outputChannels = reader.readUInt8();
      byte gridPointsCount = reader.readUInt8();
      // One byte after the grid size is read and discarded, so the matrix read starts at the right
      // offset.
      reader.readUInt8();
      this.matrix2 = reader.readS15Fixed16Array(9);
      int inputEntryCount = this.readEntryCount(reader);
      int outputEntryCount = this.readEntryCount(reader);
      this.readCurves(this.allocatePostCurves(), reader, inputEntryCount);
      // The CLUT is read between the two curve sets because that is where it sits in the stream.
      this.createClut(gridPointsCount, this.bytesPerSample()).readTable(reader);
      this.readCurves(this.allocatePreCurves(), reader, outputEntryCount);
   }

   // The matrix is only used with an XYZ connection space; otherwise it is reduced to 1/65536 on the diagonal.
   @Override
   public final void configure(int colorSpace, int renderingIntent) {
      if (colorSpace == 1482250784) {
         // Takes effect once: the first XYZ configure moves the input curves from post to mid and
         // creates the matrix stage. A later call finds midCurves or the matrix already set and
         // changes nothing.
         if (this.midCurves == null && this.getMatrix() == null) {
            this.midCurves = this.postCurves;
            this.postCurves = null;
            this.createMatrix(this.matrix2);
         }
      } else {
         this.matrix2[8] = 1.5258789e-05F;
         this.matrix2[4] = 1.5258789e-05F;
         this.matrix2[0] = 1.5258789e-05F;
         this.matrix2[7] = this.matrix2[6] = this.matrix2[5] = this.matrix2[3] = this.matrix2[2] = this.matrix2[1] = 0.0F;
      }

      super.configure(colorSpace, renderingIntent);
   }

   protected void checkSignature() {
      if (this.typeSignature != 1835430961) {
         throw new InvalidProfileException();
      }
   }

   protected float[] readSamples(ProfileReader reader, int count) {
      return reader.readUInt8Array(ValueConverter.toIntByType(count, 8));
   }

   protected byte bytesPerSample() {
      return 1;
   }

   protected int readEntryCount(ProfileReader reader) {
      // 8-bit tags store no entry counts, so every curve has 256 entries and nothing is read here.
      return 256;
   }
}

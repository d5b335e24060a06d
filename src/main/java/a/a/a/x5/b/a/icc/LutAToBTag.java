/*
 * Parses the offset-based LUT tag layout. After the header, five 32-bit offsets locate optional
 * curve, matrix, curve, CLUT and curve elements, and each element is read by seeking from the
 * tag's start. A zero offset means the element is absent and its stage stays null. Curves are
 * created by signature as plain or parametric curve tags. LutBToATag reuses this reader with input
 * false, which changes how the curve arrays are sized.
 */
package a.a.a.x5.b.a.icc;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;

class LutAToBTag extends CurveTagBase {
   private static void readCurveTags(ToneCurve[] curves, ProfileReader reader) {
      for(int i = 0; i < curves.length; ++i) {
         // The signature is peeked and the position restored, so the curve's own read method
         // starts at the beginning of its tag.
         long tagOffset = reader.position();
         int typeSig = ValueConverter.toIntByType(reader.readUInt32(), 10);
         reader.seek(tagOffset);
         if (typeSig != 1668641398 && typeSig != 1885434465) {
            throw new UnsupportedFormatException("Only CurveType and ParametricCurveType tags can be here");
         }

         curves[i] = (ToneCurve)TagType.create(typeSig);
         curves[i].read(reader);
      }

   }

   // Offsets of the elements are relative to the start of the tag.
   @Override
   public final void read(ProfileReader reader) {
      long profilePos = reader.position();
      this.typeSignature = ValueConverter.toIntByType(reader.readUInt32(), 10);
      this.checkSignature();
      reader.readUInt32();
      this.inputChannels = reader.readUInt8();
      this.outputChannels = reader.readUInt8();
      reader.readUInt16();
      long[] offsets = reader.readUInt32Array(5);
      if (offsets[0] != 0L) {
         // The mask keeps the offset as an unsigned 32-bit value; for example, offset 32 in a tag
         // starting at 1000 seeks to 1032.
         long curvePos = profilePos + (offsets[0] & 4294967295L);
         reader.seek(curvePos);
         this.readCurveTags(this.allocatePostCurves(), reader);
      }

      if (offsets[1] != 0L) {
         long matrixPos = profilePos + (offsets[1] & 4294967295L);
         reader.seek(matrixPos);
         // Twelve values are read: the 3x3 matrix followed by the three offsets that Matrix3 adds.
         this.createMatrix(reader.readS15Fixed16Array(12));
      }

      if (offsets[2] != 0L) {
         long curvePos = profilePos + (offsets[2] & 4294967295L);
         reader.seek(curvePos);
         this.readCurveTags(this.allocateMidCurves(), reader);
      }

      if (offsets[3] != 0L) {
         long clutPos = profilePos + (offsets[3] & 4294967295L);
         reader.seek(clutPos);
         // Unlike Lut8Tag, which passes the header's grid size and sample width and calls
         // readTable, this path passes zero for both and calls read.
         this.createClut((byte)0, (byte)0).read(reader);
      }

      if (offsets[4] != 0L) {
         long curvePos = profilePos + (offsets[4] & 4294967295L);
         reader.seek(curvePos);
         this.readCurveTags(this.allocatePreCurves(), reader);
      }

   }

   protected void checkSignature() {
      if (this.typeSignature != 1833058592) {
         throw new InvalidProfileException();
      }
   }
}

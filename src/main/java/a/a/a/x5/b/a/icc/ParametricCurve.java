/*
 * Reads a parametric curve tag and evaluates it. The function type read from the header decides
 * how many fixed-point parameters follow; they are stored in points, and points[0] is always the
 * exponent. evaluate clamps its input to 0..1 and applies the formula for that type.
 */
package a.a.a.x5.b.a.icc;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.MathOps;

final class ParametricCurve extends ToneCurve {
   private int curveType;

   @Override
   public final void read(ProfileReader reader) {
      this.typeSignature = ValueConverter.toIntByType(reader.readUInt32(), 10);
      this.checkSignature();
      reader.readUInt32();
      this.curveType = reader.readUInt16();
      reader.readUInt16();
      int type = this.curveType;
      // Number of parameters of each function type
      int count;
      // Types 0 to 4 take 1, 3, 4, 5 and 7 parameters; any other type reads none and leaves points
      // as it was.
      if (type != 0) {
         switch (type) {
            case 1:
               count = 3;
               break;
            case 2:
               count = 4;
               break;
            case 3:
               count = 5;
               break;
            case 4:
               count = 7;
               break;
            default:
               count = 0;
         }
      } else {
         count = 1;
      }

      if (ValueConverter.toUnsignedShortByType(Integer.valueOf(count), 8) != 0) {
         this.points = reader.readS15Fixed16Array(ValueConverter.toIntByType(count, 8));
      }

   }

   @Override
   public final float evaluate(float Input) {
      if (Input < 0.0F) {
         Input = 0.0F;
      }

      if (Input > 1.0F) {
         Input = 1.0F;
      }

      int i = this.curveType;
      if (i != 0) {
         switch (i) {
            case 1:
               // Type 1 computes (p1·x + p2)^p0 at or above the break point −p2/p1, and 0 below
               // it. For example, p0=2, p1=1, p2=0 gives 0.25 for x=0.5.
               if (Input >= -this.points[2] / this.points[1]) {
                  Input = (float)MathOps.pow((double)(this.points[1] * Input + this.points[2]), (double)this.points[0]);
               } else {
                  Input = 0.0F;
               }
               break;
            case 2:
               // Type 2 uses the same power term plus p3, and returns p3 below the break.
               if (Input >= -this.points[2] / this.points[1]) {
                  Input = (float)MathOps.pow((double)this.points[1] * Input + this.points[2], (double)this.points[0]) + this.points[3];
               } else {
                  Input = this.points[3];
               }
               break;
            case 3:
               // Type 3 uses p4 itself as the break point; below it the curve is linear with slope
               // p3 and no offset.
               if (Input >= this.points[4]) {
                  Input = (float)MathOps.pow((double)this.points[1] * Input + this.points[2], (double)this.points[0]);
               } else {
                  Input *= this.points[3];
               }
               break;
            case 4:
               // Type 4 adds p5 above the break and uses p3·x + p6 below it.
               if (Input >= this.points[4]) {
                  Input = (float)MathOps.pow((double)this.points[1] * Input + this.points[2], (double)this.points[0]) + this.points[5];
               } else {
                  Input = this.points[3] * Input + this.points[6];
               }
               break;
            // An unknown type returns the clamped input unchanged, which matches isIdentity
            // returning true for it.
            default:
               break;
         }

         return Input;
      } else {
         // Type 0 is a pure power; for example, exponent 2.2 maps 0.5 to about 0.218.
         return (float)MathOps.pow((double)Input, (double)this.points[0]);
      }
   }

   @Override
   public final boolean isIdentity() {
      // Only a type 0 curve whose exponent passes isOne counts as identity; types 1 to 4 are
      // always reported as non-identity, whatever their parameters.
      switch (this.curveType) {
         case 0:
            return ProfileElement.isOne(this.points[0]);
         case 1:
         case 2:
         case 3:
         case 4:
            return false;
         default:
            return true;
      }
   }

   protected final void checkSignature() {
      if (this.typeSignature != 1885434465) {
         throw new InvalidProfileException();
      }
   }
}

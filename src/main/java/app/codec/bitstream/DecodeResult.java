/*
 * Holds one bit-read outcome: a status kind, an optional label, the bit value and an extra flags
 * word. Equality compares all four fields, and the copy helpers move them field by field.
 */
package app.codec.bitstream;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

public class DecodeResult extends BaseHolder<DecodeResult> {
   public int kind;
   public String label;
   public int value;
   public int extra;

   public boolean equals(Object other) {
      // A null argument is unequal, and the same reference is equal before any field is compared.
      if (ArrayUtil.refEquals((Object)null, other)) {
         return false;
      } else if (ArrayUtil.refEquals(this, other)) {
         return true;
      } else if (!(other instanceof DecodeResult)) {
         return false;
      } else {
         DecodeResult result = (DecodeResult)other;
         int otherKind = result.kind;
         int ownKind = this.kind;
         if (otherKind != ownKind) {
            return false;
         } else {
            String otherLabel = result.label;
            String ownLabel = this.label;
            // Labels are compared through equalValues, not by reference.
            if (!ArrayUtil.equalValues(otherLabel, ownLabel)) {
               return false;
            } else {
               int otherNumber = result.value;
               int ownNumber = this.value;
               if (otherNumber != ownNumber) {
                  return false;
               } else {
                  otherNumber = result.extra;
                  ownNumber = this.extra;
                  return otherNumber == ownNumber;
               }
            }
         }
      }
   }

   public int hashCode() {
      return super.hashCode();
   }

   public Object copyObject() {
      return this.copy();
   }

   /**
    * The argument is the destination: this result's fields are written into it. An argument that
    * is not a DecodeResult fails the cast.
    */
   public void assign(Object source) {
      this.copyTo((DecodeResult)source);
   }

   public DecodeResult copy() {
      DecodeResult result = new DecodeResult();
      this.copyTo(result);
      return result;
   }

   /**
    * The label reference is shared, not duplicated.
    */
   public void copyTo(DecodeResult target) {
      target.kind = this.kind;
      target.label = this.label;
      target.value = this.value;
      target.extra = this.extra;
   }
}

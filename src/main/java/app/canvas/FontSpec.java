/*
 * Holds the logical font fields read from a record, with equals and hashCode over every field, so
 * two specs read from identical bytes compare equal and hash alike. Face name and face bytes
 * compare with null allowed: two nulls are equal, while one null against a value is not.
 */
package app.canvas;

final class FontSpec {
   int size;
   int width;
   int ascent;
   int descent;
   int weight;
   byte italic;
   byte underlined;
   byte strikethrough;
   byte charset;
   byte reserved1;
   byte reserved2;
   byte styleKind;
   byte familyClass;
   String faceName;
   byte[] faceBytes;

   @Override
   public final boolean equals(Object other) {
      if (other != null && other instanceof FontSpec) {
         FontSpec spec = (FontSpec)other;
         if (this.size == spec.size && this.width == spec.width && this.ascent == spec.ascent && this.descent == spec.descent && this.weight == spec.weight && this.italic == spec.italic && this.underlined == spec.underlined && this.strikethrough == spec.strikethrough && this.charset == spec.charset && this.reserved1 == spec.reserved1 && this.reserved2 == spec.reserved2 && this.styleKind == spec.styleKind && this.familyClass == spec.familyClass) {
            // Equal when both names are the same reference, including both null, or when both are
            // non-null and equal by content.
            if (this.faceName != spec.faceName && (this.faceName == null || spec.faceName == null || !this.faceName.equals(spec.faceName))) {
               return false;
            }

            // Arrays are compared element by element; a null against a non-null array, or arrays
            // of different lengths, are unequal.
            if (this.faceBytes != spec.faceBytes) {
               if (this.faceBytes != null && spec.faceBytes != null && this.faceBytes.length == spec.faceBytes.length) {
                  for(int index = 0; index < this.faceBytes.length; ++index) {
                     if (this.faceBytes[index] != spec.faceBytes[index]) {
                        return false;
                     }
                  }

                  return true;
               }

               return false;
            }

            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // Integer overflow wraps silently, which only changes the hash value, not equality.
      int hash = (((((((((((this.size * 11 + this.width) * 13 + this.ascent) * 17 + this.descent) * 19 + this.weight) * 23 + this.italic) * 29 + this.underlined) * 31 + this.strikethrough) * 39 + this.charset) * 41 + this.reserved1) * 43 + this.reserved2) * 53 + this.styleKind) * 11 + this.familyClass;
      if (this.faceName != null) {
         hash = hash * 11 + this.faceName.hashCode();
      }

      if (this.faceBytes != null) {
         for(int index = 0; index < this.faceBytes.length; ++index) {
            // Bytes are added as signed values, so 0xFF contributes -1.
            hash = hash * 31 + this.faceBytes[index];
         }
      }

      return hash;
   }
}

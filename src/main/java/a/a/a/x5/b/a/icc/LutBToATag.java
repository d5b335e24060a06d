/*
 * Reads the LutAToBTag layout under its own signature, with input set to false.
 */
package a.a.a.x5.b.a.icc;

final class LutBToATag extends LutAToBTag {
   public LutBToATag() {
      this.input = false;
   }

   @Override
   protected final void checkSignature() {
      if (this.typeSignature != 1832993312) {
         throw new InvalidProfileException();
      }
   }
}

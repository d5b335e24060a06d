/*
 * Holds two Color2 buffers that are created once and never reassigned. The copy methods overwrite
 * a buffer's contents from the argument, so references returned by the getters stay valid.
 */
package app.imaging;

public class DualBuffer
{
   private Color2 primaryBuffer;
   private Color2 secondaryBuffer;

   public DualBuffer() {
      super();
      this.primaryBuffer = new Color2();
      this.secondaryBuffer = new Color2();
   }

   public final Color2 getSecondaryBuffer() {
      return this.secondaryBuffer;
   }

   public final Color2 getPrimaryBuffer() {
      return this.primaryBuffer;
   }

   public final void copySecondaryTo(Color2 source) {
      source.copyTo(this.secondaryBuffer);
   }

   public final void copyPrimaryTo(Color2 source) {
      source.copyTo(this.primaryBuffer);
   }
}

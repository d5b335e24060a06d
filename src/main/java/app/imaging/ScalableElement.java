/*
 * Disposable element that holds a float scale, which is 0 until setScale is called and is not
 * validated.
 */
package app.imaging;

import app.fax.tasks.Annotation2;

@Annotation2
public abstract class ScalableElement extends DisposableBase
{
   private float scale;

   public final float getScale() {
      return this.scale;
   }

   public final void setScale(float scale) {
      this.scale = scale;
   }
}

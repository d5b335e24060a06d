/*
 * Forwards each direction change reported by the path recorder to its owning content writer.
 */
package app.stream2;

import app.render.recorder.PathRecorder;

final class StateListener extends PathRecorder.Listener {
	
   private ContentWriter owner;

   StateListener(ContentWriter owner) {
      this.owner = owner;
   }

   @Override
   public final void onDirectionChanged(float drawMode) {
      this.owner.setDirection(drawMode);
   }
}

/*
 * Stream writer over an output stream; its fill step hands the target stream to the handler's
 * writeTo to produce the content.
 */
package app.imaging;

import app.io.files.Stream;
import app.io3.StreamWriter;

import java.io.OutputStream;

final class ExportStream extends StreamWriter {
   private AbstractStream handler;

   ExportStream(AbstractStream owner, OutputStream stream, AbstractStream handler) {
      super(stream);
      this.handler = handler;
   }

   @Override
   public final void fill(Stream stream) {
      this.handler.writeTo(stream);
   }
}

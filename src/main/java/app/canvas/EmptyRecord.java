/*
 * Base for Record types that carry no body: parsing reads nothing, the data length is zero,
 * writing returns the offset unchanged, and clone makes a fresh instance of the runtime subclass.
 */
package app.canvas;

import app.error.DecodeException;
import java.io.IOException;
import xmp.error.XmpBaseException;

abstract class EmptyRecord extends Record {
   @Override
   public final void parseBody(byte[] bytes, int offset, int length) throws DecodeException, IOException {
   }

   @Override
   protected Object clone() {
      try {
         // Each subclass needs an accessible no-argument constructor; any reflection failure is
         // rethrown as XmpBaseException with its message.
         return (EmptyRecord)this.getClass().newInstance();
      } catch (Exception e) {
         throw new XmpBaseException(e.getMessage());
      }
   }

   @Override
   protected final int getDataLength() {
      return 0;
   }

   @Override
   public final int writeData(byte[] bytes, int offset) {
      return offset;
   }
}

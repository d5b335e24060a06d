/*
 * Record state with a code, a dirty flag and a payload array, read and set through plain
 * accessors. The payload is kept by reference.
 */
package app.stream3;

import app.protocol.records.WmfRecord;

public class BaseStreamState extends WmfRecord
{
   private int code;
   private boolean dirty;
   private byte[] payload;

   public final int getCode()
   {
      return code;
   }

   public final boolean isDirty()
   {
      return dirty;
   }

   public final byte[] getPayload()
   {
      return payload;
   }

   public final void setCode(int value)
   {
      code = value;
   }

   public final void setDirty(boolean value)
   {
      dirty = value;
   }

   public final void setPayload(byte[] value)
   {
      payload = value;
   }
}

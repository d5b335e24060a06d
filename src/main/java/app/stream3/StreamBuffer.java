/*
 * Adds to the base record state a byte array and integer fields for mode, position, limit,
 * capacity, length, depth, kind and two flag words. All of these are plain accessors with no
 * checks between them. Only the valid flag gates use, through hasData and isSupported.
 */
package app.stream3;

public class StreamBuffer extends BaseStreamState
{
   private byte[] data;
   private int mode;
   private int position;
   private int limit;
   private int capacity;
   private int length;
   private int depth;
   private int flagsB;
   private int kind;
   private int flagsA;
   private boolean valid;

   /** Whether the enhanced-metafile comment fields checked out; only then is data read. */
   public final boolean hasData()
   {
      return valid;
   }

   /** The playback's name for hasData: the buffer's embedded picture can be played. */
   public final boolean isSupported()
   {
      return hasData();
   }

   /**
    * Callers set this after their own checks; nothing here ties it to what data holds.
    */
   public final void setValid(boolean value)
   {
      valid = value;
   }

   /**
    * No range checks are made, so position, limit and capacity may be set in any order and need
    * not stay ordered.
    */
   public final void setPosition(int value)
   {
      position = value;
   }

   public final void setLimit(int value)
   {
      limit = value;
   }

   public final void setCapacity(int value)
   {
      capacity = value;
   }

   public final void setKind(int value)
   {
      kind = value;
   }

   public final void setFlagsA(int value)
   {
      flagsA = value;
   }

   public final int getKind()
   {
      return kind;
   }

   public final int getFlagsA()
   {
      return flagsA;
   }

   /**
    * The array is kept by reference, so later changes to the caller's array show here.
    */
   public final void setData(byte[] value)
   {
      data = value;
   }

   public final int getFlagsB()
   {
      return flagsB;
   }

   public final int getLength()
   {
      return length;
   }

   public final int getDepth()
   {
      return depth;
   }

   public final int getMode()
   {
      return mode;
   }

   public final int getPosition()
   {
      return position;
   }

   public final int getLimit()
   {
      return limit;
   }

   public final int getCapacity()
   {
      return capacity;
   }

   public final byte[] getData()
   {
      return data;
   }

   public final void setFlagsB(int value)
   {
      flagsB = value;
   }

   public final void setLength(int value)
   {
      length = value;
   }

   public final void setDepth(int value)
   {
      depth = value;
   }

   public final void setMode(int value)
   {
      mode = value;
   }
}

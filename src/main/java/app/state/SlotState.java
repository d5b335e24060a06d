package app.state;

import app.pdfvalue.SlotValue;

/**
 * Mutable holder of a target and two indexes; nothing ties the indexes to each other or to the
 * target.
 */
public final class SlotState
{
   private SlotValue target;
   private int startIndex;
   private int endIndex;

   public final int getEndIndex()
   {
      return endIndex;
   }

   public final void setTarget(SlotValue target)
   {
      this.target = target;
   }

   public final int getStartIndex()
   {
      return startIndex;
   }

   public final SlotValue getTarget()
   {
      return target;
   }

   public final void setStartIndex(int startIndex)
   {
      this.startIndex = startIndex;
   }

   public final void setEndIndex(int endIndex)
   {
      this.endIndex = endIndex;
   }
}

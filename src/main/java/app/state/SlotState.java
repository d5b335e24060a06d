/*
 * Holds a target value with a start and an end index. The stroke view shares the same fields:
 * setType writes startIndex and setFill writes target.
 */
package app.state;

import a.a.a.x5.pdfvalue.PdfValue;

public final class SlotState
{
   private PdfValue target;
   private int startIndex;
   private int endIndex;

   public final int getEndIndex()
   {
      return endIndex;
   }

   public final void setTarget(PdfValue target)
   {
      this.target = target;
   }

   public final int getStartIndex()
   {
      return startIndex;
   }

   public final PdfValue getTarget()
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

   /** Stroke view: the type (0 none, 1 solid, 2 dashed) is the start index, the fill the target. */
   public final int getType()
   {
      return startIndex;
   }

   /**
    * Shares storage with setStartIndex, so each changes what the other's getter returns.
    */
   public final void setType(int type)
   {
      this.startIndex = type;
   }

   public final void setFill(PdfValue fill)
   {
      this.target = fill;
   }
}

/*
 * Plain holder, extending ContentState, for a size value and arrays of QuantTable and
 * HuffmanTable, set and read through simple accessors.
 */
package a.a.a.x5.b.a.slots;

import app.imaging.ContentState;
import app.codec.image.HuffmanTable;
import app.codec.image.QuantTable;

public class SlotTable extends ContentState {
   private int size;

   /**
    * 量化表
    */
   private QuantTable[] qItems;

   private HuffmanTable[] wItems;


   public void setSize(int size) {
      this.size = size;
   }

   public void setQItems(QuantTable[] qItems) {
      this.qItems = qItems;
   }

   public void setWItems(HuffmanTable[] wItems) {
      this.wItems = wItems;
   }

   public HuffmanTable[] getWItems() {
      return wItems;
   }

   public QuantTable[] getQItems() {
      return qItems;
   }

   public int getSize() {
      return size;
   }

   /** The input colour space set through setSize (from the photometric interpretation). */
   public int getColorType() {
      return size;
   }
}

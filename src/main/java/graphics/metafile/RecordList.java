/*
 * Keeps the objects a metafile player creates, so that later select and delete records can find
 * them by index. add fills the table, getRecord looks an object up and remove frees its entry. In
 * WMF mode a freed slot is reused by the next add, which keeps indexes in line with the
 * lowest-free-slot numbering that WMF records assume. In EMF mode the first 20 non-null objects
 * added become stock objects.
 */
package graphics.metafile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The object table of a metafile being played. A WMF table (stock == false) has one slot per
 * object the header announces: a new object takes the lowest free slot, and that slot is its
 * index. An EMF table (stock == true) starts with the stock objects, reached with the high bit set
 * (0x80000000 + n in the order they were added), and keeps every other object under the index
 * its record carries.
 */
final class RecordList {
   private final boolean stock;
   private final List<IntCallback> slots = new ArrayList<IntCallback>();
   private final List<IntCallback> stockObjects = new ArrayList<IntCallback>();
   private final Map<Integer, IntCallback> objects = new HashMap<Integer, IntCallback>();
   /**
    * True until 20 stock objects exist; after that, EMF adds go into objects under their own
    * index.
    */
   private boolean loading = true;

   RecordList(boolean stock) {
      this.stock = stock;
   }

   /**
    * Adds an object. A null entry only adds an empty WMF slot.
    */
   final void add(IntCallback record) {
      if (!this.stock) {
         if (record == null) {
            // Pre-sizing to the header's object count: each null add appends one empty slot and
            // leaves existing entries alone.
            this.slots.add(null);
            return;
         }
         // The lowest free slot is taken first: with slots [pen, null, brush], a new object gets
         // index 1.
         int free = this.slots.indexOf(null);
         if (free < 0) {
            // With no free slot the table grows by one, so a header count below the real number of
            // objects loses nothing.
            free = this.slots.size();
            this.slots.add(null);
         }
         record.setIndex(free);
         this.slots.set(free, record);
         return;
      }

      if (record == null) {
         return;
      }

      if (this.loading && this.objects.isEmpty()) {
         // Still filling the stock table: the objects take stock indexes in order.
         record.setIndex(0x80000000 | this.stockObjects.size());
         this.stockObjects.add(record);
         // The stock table ends with the two DC objects (reset records).
         if (this.stockObjects.size() >= 20) {
            this.loading = false;
         }
         return;
      }

      // An object whose index is already in use replaces the old entry.
      this.objects.put(record.getIndex(), record);
   }

   /**
    * The object at the index, or null when there is none.
    */
   final IntCallback getRecord(int index) {
      if (!this.stock) {
         // An index outside the table, negative ones included, gives null rather than throwing.
         return index >= 0 && index < this.slots.size() ? this.slots.get(index) : null;
      }
      if ((index & 0x80000000) != 0) {
         // The high bit is cleared to get the position in the stock list.
         int n = index & 0x7FFFFFFF;
         return n < this.stockObjects.size() ? this.stockObjects.get(n) : null;
      }
      return this.objects.get(index);
   }

   /**
    * Deletes the object at the index: its slot becomes free. Stock objects are never deleted.
    */
   final void remove(int index) {
      if (!this.stock) {
         if (index >= 0 && index < this.slots.size()) {
            this.slots.set(index, null);
         }
         return;
      }
      // Indexes with the high bit set are ignored, so a delete aimed at a stock object leaves it
      // in place.
      if ((index & 0x80000000) == 0) {
         this.objects.remove(index);
      }
   }
}

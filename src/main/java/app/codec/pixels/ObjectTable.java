/*
 * Keeps graphics objects by int id in two dictionaries. The fixed primary dictionary is filled in
 * the constructor, and the secondary one is filled through put/putSecondary. lookup checks primary
 * before secondary, so a secondary entry under a primary key is never returned. select records the
 * current entry by its type in four id fields, and currentAccessor, selectedObject,
 * currentDescriptor and currentTableInfo resolve those ids again through lookup on each call.
 * saveState and restoreState move the four ids as one group, so each restore needs a matching
 * earlier save.
 */
package app.codec.pixels;

import a.a.a.x5.collections.HashDictionary;
import app.fax.tasks.BitFlags;
import a.a.a.x5.gdi.StockObject;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import app.collect.util.ArrayStack;
import app.geometry.util.ColorUtils;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.debug.Log2;
import app.image.state.RenderState;
import xmp.model.Accessor;
import xmp.model.Descriptor;
import xmp.model.IndexEntry;
import xmp.model.PropertyList;
import xmp.model.TableInfo;
import app.imaging.IntPoint;
import app.protocol.records.FrameHeader;
import app.protocol.records.PackedNibbleValue;
import document.render.CopyableState;

public class ObjectTable {
   private final ArrayStack<Integer> stack = new ArrayStack<>();
   private final HashDictionary<Integer, CopyableState> primary;
   private final HashDictionary<Integer, CopyableState> secondary;
   private int accessorId;
   private int selectedId;
   private int descriptorId;
   private int tableId;

   public ObjectTable() {
      // Keys count up by one from Integer.MIN_VALUE, and -2147483639 is skipped. Two keys hold
      // null, so lookup returns null for them just as for an absent key.
      HashDictionary<Integer, CopyableState> dict = new HashDictionary<>();
      IndexEntry indexEntry = new IndexEntry();
      indexEntry.setStartIndex(0);
      indexEntry.setEndIndex(-1);
      dict.add(Integer.MIN_VALUE, indexEntry);
      IndexEntry indexEntry2 = new IndexEntry();
      indexEntry2.setStartIndex(0);
      indexEntry2.setEndIndex(-4144960);
      dict.add(-2147483647, indexEntry2);
      IndexEntry indexEntry3 = new IndexEntry();
      indexEntry3.setStartIndex(0);
      indexEntry3.setEndIndex(-8355712);
      dict.add(-2147483646, indexEntry3);
      IndexEntry indexEntry4 = new IndexEntry();
      indexEntry4.setStartIndex(0);
      indexEntry4.setEndIndex(-12566464);
      dict.add(-2147483645, indexEntry4);
      IndexEntry indexEntry5 = new IndexEntry();
      indexEntry5.setStartIndex(0);
      indexEntry5.setEndIndex(-16777216);
      dict.add(-2147483644, indexEntry5);
      dict.add(-2147483643, null);
      PropertyList propertyList = new PropertyList();
      propertyList.setStart(0);
      propertyList.copyPropertiesTo(new IntPoint(1, 0));
      propertyList.setEnd(ColorUtils.invalidColor());
      dict.add(-2147483642, propertyList);
      PropertyList propertyList2 = new PropertyList();
      propertyList2.setStart(0);
      propertyList2.copyPropertiesTo(new IntPoint(1, 0));
      propertyList2.setEnd(ColorUtils.opaqueBlack());
      dict.add(-2147483641, propertyList2);
      dict.add(-2147483640, null);
      Descriptor descriptor = new Descriptor();
      descriptor.setRevisionCode((byte)-1);
      descriptor.copyMetadataTo(new PackedNibbleValue((byte)1, (byte)0));
      dict.add(-2147483638, descriptor);
      Descriptor descriptor2 = new Descriptor();
      descriptor2.setRevisionCode((byte)0);
      descriptor2.copyMetadataTo(new PackedNibbleValue((byte)1, (byte)0));
      dict.add(-2147483637, descriptor2);
      Descriptor descriptor3 = new Descriptor();
      descriptor3.setRevisionCode((byte)0);
      descriptor3.copyMetadataTo(new PackedNibbleValue((byte)2, (byte)0));
      dict.add(-2147483636, descriptor3);
      // These four keys share the Descriptor instance stored under -2147483636, so a change made
      // through one of them shows under all of them.
      dict.add(-2147483635, dict.getValue(-2147483636));
      dict.add(-2147483634, dict.getValue(-2147483636));
      dict.add(-2147483633, new TableInfo());
      dict.add(-2147483632, dict.getValue(-2147483636));
      dict.add(-2147483631, dict.getValue(-2147483636));
      // These two entries are copies because select later writes into them. Without the copies,
      // those writes would alter the entries under Integer.MIN_VALUE and -2147483642.
      dict.add(-2147483630, dict.getValue(Integer.MIN_VALUE).copy());
      dict.add(-2147483629, dict.getValue(-2147483642).copy());
      this.primary = dict;
      this.secondary = new HashDictionary<>();
      // Initial selections: accessorId and selectedId name PropertyList and IndexEntry entries,
      // descriptorId the shared Descriptor and tableId the TableInfo.
      this.accessorId = -2147483641;
      this.selectedId = Integer.MIN_VALUE;
      this.descriptorId = -2147483635;
      this.tableId = -2147483633;
   }

   /**
    * Returns null when neither dictionary has the id, or when the stored value is null.
    */
   public CopyableState lookup(int idx) {
      if (this.primary.containsKey(idx)) {
         return this.primary.getValue(idx);
      }
      return this.secondary.containsKey(idx) ? this.secondary.getValue(idx) : null;
   }

   public Accessor currentAccessor() {
      return (Accessor)this.lookup(this.accessorId);
   }

   public void putSecondary(int slot, CopyableState value) {
      this.secondary.set(slot, value);
   }

   /** Stores a created object under its slot (the player's name for putSecondary). */
   public void put(int slot, CopyableState value) {
      this.putSecondary(slot, value);
   }

   public CopyableState selectedObject() {
      return this.lookup(this.selectedId);
   }

   /**
    * The four special cases are checked by id before any type test. Every other id is classified
    * by the type of the entry it names.
    */
   public void select(int id) {
      switch (id) {
         // The selected entry under this id is null, so selectedObject then returns null.
         case -2147483643:
            this.selectedId = id;
            return;
         // The entry under this id is null, so currentAccessor then returns null.
         case -2147483640:
            this.accessorId = id;
            return;
         // Copies the end index of the current selection into this entry before selecting it. A
         // selection that is not an IndexEntry is logged and gives ColorUtils.invalidColor(). A
         // null selection leaves the entry unchanged.
         case -2147483630: {
            CopyableState state = this.lookup(this.selectedId);
            if (state != null) {
               int color = ColorUtils.invalidColor();
               IndexEntry entry = ValueConverter.coerce(state, IndexEntry.class);
               if (entry != null) {
                  color = entry.getEndIndex();
               } else {
                  Log2.logLine(StringUtils2.concat(
                     ArrayUtil.typeOf(this).getName(),
                     ".SelectObject Id = ",
                     BitFlags.nameOf(StockObject.class, id),
                     " BrushObj is ",
                     ArrayUtil.typeOf(state).getName()
                  ));
               }

               ((IndexEntry)this.primary.getValue(-2147483630)).setEndIndex(color);
            }

            this.selectedId = id;
            return;
         }
         // Example: with the initial accessorId -2147483641, that entry's end,
         // ColorUtils.opaqueBlack(), is copied into the entry under -2147483629.
         case -2147483629:
            Accessor current = (Accessor)this.lookup(this.accessorId);
            if (current != null) {
               ((PropertyList)this.primary.getValue(-2147483629)).setEnd(current.getEnd());
            }

            this.accessorId = id;
            return;
         // An id whose entry is null or of an unlisted type changes no current id. A FrameHeader
         // is skipped without a log line.
         default: {
            CopyableState state = this.lookup(id);
            // The Accessor test runs first, so an entry that passes it never reaches the later
            // tests.
            if (ValueConverter.isInstanceOfType(state, Accessor.class)) {
               this.accessorId = id;
               return;
            }

            if (!(state instanceof IndexEntry) && !(state instanceof RenderState)) {
               if (ValueConverter.isInstanceOfType(state, Descriptor.class)) {
                  this.descriptorId = id;
               } else if (ValueConverter.isInstanceOfType(state, TableInfo.class)) {
                  this.tableId = id;
               } else if (!ValueConverter.isInstanceOfType(state, FrameHeader.class)) {
                  Log2.logLine(StringUtils2.concat(
                     ArrayUtil.typeOf(this).getName(),
                     ".SelectObject Unknown object type: ",
                     state != null ? ArrayUtil.typeOf(state).getName() : "null",
                     ", Id: ",
                     IntConversions.formatIntDefault(id)
                  ));
               }
            } else {
               // IndexEntry and RenderState entries both become the current selection.
               this.selectedId = id;
            }
         }
      }
   }

   public Descriptor currentDescriptor() {
      return (Descriptor)this.lookup(this.descriptorId);
   }

   /** The selected pen (the player's name for currentAccessor). */
   public Accessor current() {
      return this.currentAccessor();
   }

   /** The object in a slot (the player's name for lookup). */
   public CopyableState get(int idx) {
      return this.lookup(idx);
   }

   /** Deletes a created object (the player's name for removeSecondary). */
   public void delete(int idx) {
      this.removeSecondary(idx);
   }

   /**
    * The test fails for every negative id, so delete(-5) leaves the secondary dictionary
    * unchanged.
    */
   public void removeSecondary(int idx) {
      // ids with the high bit set are stock objects and are never removed
      if ((idx & Integer.MIN_VALUE) != Integer.MIN_VALUE) {
         this.secondary.removeKey(idx);
      }
   }

   public TableInfo currentTableInfo() {
      return (TableInfo)this.lookup(this.tableId);
   }

   /**
    * Pushes four values per call in a fixed order, which restoreState reads back in reverse.
    */
   public void saveState() {
      this.stack.push(this.accessorId);
      this.stack.push(this.selectedId);
      this.stack.push(this.descriptorId);
      this.stack.push(this.tableId);
   }

   /**
    * Pops in the reverse of the push order, so each id goes back to its own field.
    */
   public void restoreState() {
      this.tableId = (Integer)this.stack.popAndClear();
      this.descriptorId = (Integer)this.stack.popAndClear();
      this.selectedId = (Integer)this.stack.popAndClear();
      this.accessorId = (Integer)this.stack.popAndClear();
   }
}

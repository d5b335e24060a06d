/*
 * Writes scene nodes as a presence flag, a type description and a type-specific record, and reads
 * them back by matching that description. Drawing, ContainerElement, Selector2 and TextGroup
 * records carry an OffsetTable header of start/end positions for named properties (after the
 * level, for Drawing), followed by the child list, visibility, name and the property values.
 * writeCommon/readCommon and writeExtended/readExtended share this layout between the branches. On
 * read, each slotted value is registered on the new node by its start offset and type and skipped
 * by jumping to its slot end. Any other node goes through DocumentCodec inside a frame that
 * readRaw unwraps.
 */
package document.serializers;

import static a.a.a.x5.b.a.convert.ValueConverter.castNonNull;
import static a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType;
import static a.a.a.x5.b.a.convert.ValueConverter.isIteratorOf;
import static a.a.a.x5.b.a.convert.ValueConverter.sizeOfType;
import static a.a.a.x5.b.a.convert.ValueConverter.typeOf;
import static app.base.util.AnnotationCodec.decodeValue;
import static app.base.util.AnnotationCodec.encodeValue;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.IndexedList;
import app.lib.core.engine.delegates.Delegate;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.paint.FloatSize;
import app.stream.parse.DocumentCodec;
import app.codec4.PersistentList;
import app.codec4.Tag;
import app.collections.Attributes;
import a.a.a.x5.b.a.scene.Clip;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Selector2;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import app.drawing.shape.BasicShapeContainer;
import app.drawing.shape.ClearableShapeContainer;
import app.drawing.shape.ShapeGroup;
import app.drawing.shape.StyledShape;
import app.base.util.OffsetStream;
import app.draw.style.Brush;
import app.draw.style.DashedStroke;
import app.draw.style.Transform;
import app.tree.node.AbstractTreeNode;
import app.io.files.Stream;

public class ElementSerializer implements Serializer {
   /**
    * Used only for nodes outside the four handled types, both in write's fallback branch and in
    * readRaw.
    */
   private final DocumentCodec codec = new DocumentCodec();

   /**
    * Writes the part that all four header-based records share: the children through
    * PersistentList, the visibility flag, the name, and then the attributes with their positions
    * recorded in the Attributes slot. The caller's table needs an Attributes entry, and the caller
    * must call flush afterwards or the header keeps its zero placeholders.
    */
   private void writeCommon(Group value, BinaryWriter writer, ElementSerializer.OffsetTable slots) {
      int childCount = value.getChildCount();
      Node2[] children = new Node2[childCount];

      for(int i = 0; i < childCount; ++i) {
         children[i] = value.getChild(i);
      }

      PersistentList.create(Node2.class, new GrowableList<>(children), writer);
      Serializer strSL = SerializerRegistry.getSerializer(typeOf(String.class));
      writer.writeBoolean(value.isVisible());
      strSL.write(value.getName(), writer);
      // Start and end bracket the encoded attributes, so readCommon can jump past them to the slot
      // end without decoding.
      long tagPos = writer.getBaseStream().getPosition();
      slots.setStart("Attributes", tagPos);
      encodeValue(value.getAttributes(), typeOf(Attributes.class), writer);
      tagPos = writer.getBaseStream().getPosition();
      slots.setEnd("Attributes", tagPos);
   }

   /**
    * Mirrors writeCommon from the visibility flag onward, so the caller must already have opened
    * the children with PersistentList.open. The attributes are not decoded here: the stream moves
    * to the Attributes slot end, and the value is left to the offset the caller registered with
    * setPropertyValue.
    */
   private static void readCommon(Node2 node, BinaryReader reader, ElementSerializer.OffsetTable slots) {
      Serializer strSL = SerializerRegistry.getSerializer(typeOf(String.class));
      boolean b = reader.readBoolean();
      String s = (String)strSL.read(reader);
      node.setVisible(b);
      node.setName(s);
      reader.getBaseStream().setPosition(slots.getEnd("Attributes"));
   }

   /**
    * Reads the common part and decodes the Transform cache directly, then skips the clip shape by
    * jumping to the Clip slot end. The caller continues at whatever was written after the Clip
    * value.
    */
   private void readExtended(AbstractTreeNode node, BinaryReader reader, ElementSerializer.OffsetTable slots) {
      readCommon(node, reader, slots);
      node.setCache((Transform)decodeValue(typeOf(Transform.class), reader));
      reader.getBaseStream().setPosition(slots.getEnd("Clip"));
   }

   /**
    * Adds the Transform cache and the clip shape, typed as TextGroup, after the common part. Only
    * the clip shape is bracketed by a slot, because readExtended decodes the Transform in place.
    */
   private void writeExtended(AbstractTreeNode node, BinaryWriter writer, ElementSerializer.OffsetTable slots) {
      writeCommon(node, writer, slots);
      encodeValue(node.getCache(), typeOf(Transform.class), writer);
      long tagPos = writer.getBaseStream().getPosition();
      slots.setStart("Clip", tagPos);
      encodeValue(node.getClipShape(), typeOf(TextGroup.class), writer);
      tagPos = writer.getBaseStream().getPosition();
      slots.setEnd("Clip", tagPos);
   }

   /**
    * Unwraps the frame written by write's fallback branch: an Int64 holding the absolute position
    * just past the codec data, then the data itself. For example, a stored limit of 500 read while
    * the stream stands at 108 gives len 392 for the OffsetStream handed to the codec.
    */
   private Node2 readRaw(BinaryReader reader) {
      Stream stream = reader.getBaseStream();
      long limit = reader.readInt64();
      long base = stream.getPosition();
      long len = limit - base;
      OffsetStream ofs = new OffsetStream(stream, len);

      Node2 node;
      try {
         node = this.codec.read(ofs);
      } finally {
         // This runs even if the codec throws or stops early, so the outer stream always resumes
         // at the end of the frame.
         stream.setPosition(limit);
      }

      return node;
   }

   @Override
   public final void write(Object value, BinaryWriter writer) {
      boolean exists = value != null;
      writer.writeBoolean(exists);
      if (exists) {
         TypeInfo type = ArrayUtil.getType(value);
         // Tag instances record their base class description, so read takes the branch for that
         // base type.
         type = isInstanceOfType(value, Tag.class) ? type.getBaseClass() : type;
         writer.writeString(type.getDescription());
         long tagPos;
         if (isInstanceOfType(value, Drawing.class)) {
            Drawing dr = (Drawing)value;
            // The level is written before the header and read consumes it before fromReader, so
            // both sides find the header at the same position.
            writer.writeInt32(dr.getLevel());
            ElementSerializer.OffsetTable slots = ElementSerializer.OffsetTable.forWriter(writer, "Attributes");
            writeCommon(dr, writer, slots);
            encodeValue(dr.getSize().copy(), typeOf(FloatSize.class), writer);
            // Writes the recorded positions into the header and returns to the end, so the next
            // record follows the size value. It must come after the last setEnd.
            slots.flush();
         } else if (isInstanceOfType(value, ContainerElement.class)) {
            ContainerElement container = (ContainerElement)value;
            Stream stream = writer.getBaseStream();
            // The order of the names fixes the header indexes (Attributes 0, Clip 1, Hyperlink 2)
            // and must match the list given to fromReader in read.
            ElementSerializer.OffsetTable slots = ElementSerializer.OffsetTable.forWriter(writer, "Attributes", "Clip", "Hyperlink");
            this.writeExtended(container, writer, slots);
            tagPos = stream.getPosition();
            slots.setStart("Hyperlink", tagPos);
            // The Hyperlink slot brackets the value of getClip, encoded as the Clip type.
            encodeValue(container.getClip(), typeOf(Clip.class), writer);
            tagPos = stream.getPosition();
            slots.setEnd("Hyperlink", tagPos);
            slots.flush();
         } else if (isInstanceOfType(value, Selector2.class)) {
            Selector2 object = (Selector2)value;
            ElementSerializer.OffsetTable slots = ElementSerializer.OffsetTable.forWriter(writer, "Attributes");
            writeCommon(object, writer, slots);
            // The content has no slot, so read decodes it in place right after readCommon.
            encodeValue(object.getContent(), typeOf(Object.class), writer);
            slots.flush();
         } else if (isInstanceOfType(value, TextGroup.class)) {
            TextGroup obj = (TextGroup)value;
            Stream stream = writer.getBaseStream();
            // There are five slots, indexed 0 to 4 in this order, and read passes the same names
            // in the same order to fromReader.
            ElementSerializer.OffsetTable slots = ElementSerializer.OffsetTable.forWriter(writer, "Attributes", "Clip", "Pen", "Brush", "Hyperlink");
            this.writeExtended(obj, writer, slots);
            tagPos = stream.getPosition();
            slots.setStart("Pen", tagPos);
            encodeValue(obj.getFill(), typeOf(DashedStroke.class), writer);
            tagPos = stream.getPosition();
            slots.setEnd("Pen", tagPos);
            tagPos = stream.getPosition();
            slots.setStart("Brush", tagPos);
            encodeValue(obj.getPaint(), typeOf(Brush.class), writer);
            tagPos = stream.getPosition();
            slots.setEnd("Brush", tagPos);
            // The depth sits between the Brush and Hyperlink values without a slot of its own, and
            // read reaches it by jumping to the Brush end.
            writer.writeInt32(obj.getDepth());
            tagPos = stream.getPosition();
            slots.setStart("Hyperlink", tagPos);
            encodeValue(obj.getTransform(), typeOf(Clip.class), writer);
            tagPos = stream.getPosition();
            slots.setEnd("Hyperlink", tagPos);
            slots.flush();
         } else {
            // Any other node is written by the codec, preceded by the position just past its data.
            Node2 raw = (Node2)value;
            Stream stream = writer.getBaseStream();
            long framePos = stream.getPosition();
            // A zero placeholder for the frame end, overwritten once the codec has written its
            // data.
            writer.writeInt64(0L);
            this.codec.write(writer.getBaseStream(), raw);
            long nextPos = stream.getPosition();
            // Seeks back to overwrite the placeholder with the end position, then returns to that
            // end so the next record follows. For example, data ending at 500 stores 500, and
            // readRaw later jumps there.
            stream.setPosition(framePos);
            writer.writeInt64(nextPos);
            stream.setPosition(nextPos);
         }

      }
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (reader.readBoolean()) {
         // Branch selection compares TypeInfo identity against typeOf, and a description matching
         // none of the four types falls through to readRaw.
         TypeInfo type = TypeInfo.forName(reader.readString());
         if (type == typeOf(Drawing.class)) {
            int level = reader.readInt32();
            // Reading the header leaves the stream at the child list, matching the order write
            // used.
            ElementSerializer.OffsetTable slots = ElementSerializer.OffsetTable.fromReader(reader, "Attributes");
            IndexedList children = PersistentList.open(Node2.class, reader);
            // The patcher shares this table, so the node can later rewrite a slot's start in the
            // header through patchOffset.
            ClearableShapeContainer obj = new ClearableShapeContainer(reader, children, new AttributesPatcher(this, slots), level);
            // The attributes are registered by start offset and type instead of being decoded, and
            // readCommon then skips over their bytes.
            obj.setPropertyValue("Attributes", slots.startOf("Attributes"), typeOf(Attributes.class));
            readCommon(obj, reader, slots);
            // The size has no slot and directly follows the attributes, so it is decoded in place.
            obj.setSize(castNonNull(decodeValue(typeOf(FloatSize.class), reader), FloatSize.class));
            return obj;
         } else if (type == typeOf(ContainerElement.class)) {
            ElementSerializer.OffsetTable slots = ElementSerializer.OffsetTable.fromReader(reader, "Attributes", "Clip", "Hyperlink");
            IndexedList children = PersistentList.open(Node2.class, reader);
            ShapeGroup obj = new ShapeGroup(reader, children, new HyperlinkPatcher(this, slots));
            obj.setPropertyValue("Attributes", slots.startOf("Attributes"), typeOf(Attributes.class));
            obj.setPropertyValue("Clip", slots.startOf("Clip"), typeOf(TextGroup.class));
            obj.setPropertyValue("Hyperlink", slots.startOf("Hyperlink"), typeOf(Clip.class));
            this.readExtended(obj, reader, slots);
            // readExtended stops at the Clip end, and jumping to the Hyperlink end leaves the
            // stream just after this record.
            reader.getBaseStream().setPosition(slots.getEnd("Hyperlink"));
            return obj;
         } else if (type == typeOf(Selector2.class)) {
            ElementSerializer.OffsetTable slots = ElementSerializer.OffsetTable.fromReader(reader, "Attributes");
            IndexedList children = PersistentList.open(Node2.class, reader);
            BasicShapeContainer obj = new BasicShapeContainer(reader, children, new ObjectPatcher(this, slots));
            obj.setPropertyValue("Attributes", slots.startOf("Attributes"), typeOf(Attributes.class));
            readCommon(obj, reader, slots);
            // The content follows the attributes directly, matching write.
            obj.setContent(decodeValue(typeOf(Object.class), reader));
            return obj;
         } else if (type == typeOf(TextGroup.class)) {
            ElementSerializer.OffsetTable slots = ElementSerializer.OffsetTable.fromReader(reader, "Attributes", "Clip", "Pen", "Brush", "Hyperlink");
            IndexedList children = PersistentList.open(Node2.class, reader);
            StyledShape obj = new StyledShape(reader, children, new StylePatcher(this, slots));
            obj.setPropertyValue("Attributes", slots.startOf("Attributes"), typeOf(Attributes.class));
            obj.setPropertyValue("Clip", slots.startOf("Clip"), typeOf(TextGroup.class));
            obj.setPropertyValue("Pen", slots.startOf("Pen"), typeOf(DashedStroke.class));
            obj.setPropertyValue("Brush", slots.startOf("Brush"), typeOf(Brush.class));
            obj.setPropertyValue("Hyperlink", slots.startOf("Hyperlink"), typeOf(Clip.class));
            this.readExtended(obj, reader, slots);
            // Skips the Pen and then the Brush values. The Brush end is where write placed the
            // depth.
            reader.getBaseStream().setPosition(slots.getEnd("Pen"));
            reader.getBaseStream().setPosition(slots.getEnd("Brush"));
            obj.setDepth(reader.readInt32());
            // Skips the Hyperlink value so the stream ends up after the record.
            reader.getBaseStream().setPosition(slots.getEnd("Hyperlink"));
            return obj;
         } else {
            return this.readRaw(reader);
         }
      } else {
         return null;
      }
   }

   /**
    * The callback handed to the nodes built in read, and each subclass here forwards the name and
    * offset to OffsetTable.patchOffset.
    */
   public abstract static class OffsetPatcher extends Delegate {
      public abstract void patch(String name, long offset);
   }

   /**
    * A header of named slots, each holding a start/end pair of absolute stream positions, laid out
    * from base in the order the names were given. The writing side reserves zeros and fills them
    * with flush, and the reading side loads the pairs and can rewrite a start through patchOffset.
    */
   static final class OffsetTable {
      /**
       * Keyed by property name, and each Slot's index gives its position in the header.
       */
      private final HashDictionary<String, ElementSerializer.OffsetTable.Slot> slots = new HashDictionary<>();
      private final BinaryWriter writer;
      /**
       * The stream position of the header's first field, from which every slot's entry position is
       * computed.
       */
      private final long base;

      private OffsetTable(BinaryWriter writer, long base) {
         this.writer = writer;
         this.base = base;
      }

      public static ElementSerializer.OffsetTable fromReader(BinaryReader reader, String... names) {
         // A writer over the reader's stream lets patchOffset rewrite the header of a record being
         // read, and base is captured before the pairs are consumed.
         ElementSerializer.OffsetTable table = new ElementSerializer.OffsetTable(new BinaryWriter(reader.getBaseStream()), reader.getBaseStream().getPosition());

         // The pairs are read in the order of the names, so the list must match the one given to
         // forWriter when the record was written.
         for(int i = 0; i < names.length; ++i) {
            long fofs = reader.readInt64();
            long fend = reader.readInt64();
            ElementSerializer.OffsetTable.Slot slot = new ElementSerializer.OffsetTable.Slot();
            slot.setIndex(i);
            slot.setStart(fofs);
            slot.setEnd(fend);
            table.slots.add(names[i], slot);
         }

         return table;
      }

      public static ElementSerializer.OffsetTable forWriter(BinaryWriter writer, String... names) {
         ElementSerializer.OffsetTable table = new ElementSerializer.OffsetTable(writer, writer.getBaseStream().getPosition());

         for(int i = 0; i < names.length; ++i) {
            // The zero start and end reserve this slot's header space until flush fills it with
            // real positions.
            writer.writeInt64(0L);
            writer.writeInt64(0L);
            ElementSerializer.OffsetTable.Slot slot = new ElementSerializer.OffsetTable.Slot();
            slot.setIndex(i);
            table.slots.add(names[i], slot);
         }

         return table;
      }

      public final long startOf(String name) {
         ElementSerializer.OffsetTable.Slot slot = this.slots.get(name);
         return slot.getStart();
      }

      /**
       * Seeks to each slot's header entry, writes its start and end, and then restores the saved
       * position, so the enumeration order does not matter.
       */
      public final void flush() {
         Stream stream = this.writer.getBaseStream();
         long pos = stream.getPosition();
         HashDictionary.ValueCollection.ValueEnumerator<String, ElementSerializer.OffsetTable.Slot> enumerator = this.slots.values().getEnumerator();

         try {
            while(enumerator.hasNext()) {
               ElementSerializer.OffsetTable.Slot slot = enumerator.next();
               // Each slot takes two Int64 fields (start, end) in the header.
               stream.setPosition(this.base + (slot.getIndex() << 1) * sizeOfType(11));
               this.writer.writeInt64(slot.getStart());
               this.writer.writeInt64(slot.getEnd());
            }
         } finally {
            if (isIteratorOf(enumerator, Disposable2.class)) {
               enumerator.dispose();
            }

         }

         stream.setPosition(pos);
      }

      public final void setStart(String name, long offset) {
         ElementSerializer.OffsetTable.Slot slot = this.slots.get(name);
         slot.setStart(offset);
      }

      public final long getEnd(String name) {
         ElementSerializer.OffsetTable.Slot slot = this.slots.get(name);
         return slot.getEnd();
      }

      public final void setEnd(String name, long offset) {
         ElementSerializer.OffsetTable.Slot slot = this.slots.get(name);
         slot.setEnd(offset);
      }

      /**
       * Updates one slot's start in memory and in the header at once, then restores the stream
       * position so the caller's ongoing reads or writes are not disturbed.
       */
      public final void patchOffset(String name, long offset) {
         ElementSerializer.OffsetTable.Slot slot = this.slots.get(name);
         slot.setStart(offset);
         Stream stream = this.writer.getBaseStream();
         long pos = stream.getPosition();
         // Slot index 2 gives base + 4 * sizeOfType(11), the third pair. Only its start field is
         // rewritten, and the end stays as it was.
         stream.setPosition(this.base + (slot.getIndex() << 1) * sizeOfType(11));
         this.writer.writeInt64(slot.getStart());
         stream.setPosition(pos);
      }

      /**
       * The index is the slot's place in the header. Start and end are absolute stream positions
       * that stay zero until set.
       */
      static final class Slot {
         private int index;
         private long start;
         private long end;

         public final int getIndex() {
            return this.index;
         }

         public final void setIndex(int value) {
            this.index = value;
         }

         public final void setStart(long value) {
            this.start = value;
         }

         public final long getStart() {
            return this.start;
         }

         public final void setEnd(long value) {
            this.end = value;
         }

         public final long getEnd() {
            return this.end;
         }
      }
   }
}

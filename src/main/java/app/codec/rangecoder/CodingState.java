/*
 * Holds mutable coding parameters: dimensions, offset, depth, byte-sized kind, level, mode and
 * tag, an active flag, two byte buffers, one MotionVector state and an array of 16 MotionVector
 * items. setState stores state.copy() and copyState returns state.copy(), while shallowCopy and
 * copy66 hand the same buffers, items and state object to the new instance.
 */
package app.codec.rangecoder;

import a.a.a.x5.b.a.array.CopyableValue;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;

public class CodingState extends CopyableValue<CodingState> {
   private boolean active;
   private int depth;
   private int height;
   private int offset;
   private int width;
   private byte kind;
   private byte level;
   private byte mode;
   private byte tag;
   private byte[] buffer = new byte[16];
   private byte[] header = new byte[4];
   private MotionVector state = new MotionVector();
   private MotionVector[] items;

   /**
    * The constructor builds a fresh zero state and items array; shallowCopy calls it and then
    * overwrites all thirteen fields, so for a copy that work is discarded.
    */
   public CodingState() {
      this.setState(MotionVector.zero());
      this.items = (MotionVector[])SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(MotionVector.class), 16));
      MotionVector[] entries = this.getItems();
      MotionVector zero = MotionVector.zero();

      for(int index = 0; index < entries.length; ++index) {
         zero.copyTo(entries[index]);
      }

   }

   public void setActive(boolean active) {
      this.active = active;
   }

   public boolean isActive() {
      return this.active;
   }

   public MotionVector[] getItems() {
      return this.items;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public byte getKind() {
      return this.kind;
   }

   /**
    * Primitive fields are copied by value, while buffer, header, state and items are assigned by
    * reference, so writes through either object's arrays are seen by both.
    */
   public CodingState shallowCopy() {
      CodingState copy = new CodingState();
      copy.kind = this.kind;
      copy.items = this.items;
      copy.mode = this.mode;
      copy.buffer = this.buffer;
      copy.header = this.header;
      copy.depth = this.depth;
      copy.state = this.state;
      copy.offset = this.offset;
      copy.level = this.level;
      copy.tag = this.tag;
      copy.active = this.active;
      copy.width = this.width;
      copy.height = this.height;
      return copy;
   }

   final int getDepth() {
      return this.depth;
   }

   final void setMode(byte mode) {
      this.mode = mode;
   }

   final void setOffset(int offset) {
      this.offset = offset;
   }

   final byte getLevel() {
      return this.level;
   }

   public void setTag(byte tag) {
      this.tag = tag;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   /**
    * Stores state.copy() rather than the argument, so only shallowCopy ever assigns this field by
    * reference.
    */
   final void setState(MotionVector state) {
      this.state = state.copy();
   }

   final MotionVector copyState() {
      return this.state.copy();
   }

   final int getOffset() {
      return this.offset;
   }

   public void setKind(byte kind) {
      this.kind = kind;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   final byte getMode() {
      return this.mode;
   }

   public byte getTag() {
      return this.tag;
   }

   public byte[] getBuffer() {
      return this.buffer;
   }

   final byte[] getHeader() {
      return this.header;
   }

   /**
    * Delegates to shallowCopy, so the result shares arrays with this object.
    */
   @Override
   public Object copy66() {
      return this.shallowCopy();
   }

   final void setLevel(byte level) {
      this.level = level;
   }

   final void setDepth(int depth) {
      this.depth = depth;
   }
}

/*
 * Holds one entry of kind, subtype and value, built from defaults or from a flat triple table. It
 * prints as the kind formatted as FaxModeRegistry flags, followed by the value.
 */
package app.codec.bitstream;

import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import app.image.fax.FaxModeRegistry;
import app.fax.tasks.BitFlags;
import app.geometry.util.NamedFlag;

public class Slot {
   private final NamedFlag context = new NamedFlag();
   private byte kind;
   private byte subType;
   private int value;

   private Slot(byte kind, byte subType, int value, NamedFlag flag) {
      this.kind = kind;
      this.subType = subType;
      this.value = value;
      // The slot keeps its own NamedFlag in context and passes it to copyInto instead of storing
      // the argument.
      flag.copyInto(this.context);
   }

   public static Slot defaults() {
      NamedFlag flag = new NamedFlag();
      flag.enabled = true;
      flag.name = null;
      return new Slot((byte)12, (byte)0, 0, flag.duplicate());
   }

   public static Slot fromTable(int[] table, int index) {
      // Entry i occupies table[3*i] to table[3*i+2], and kind and subtype are narrowed to byte,
      // keeping only their low 8 bits.
      int offset = index * 3;
      byte kind = (byte)table[offset];
      byte subType = (byte)table[offset + 1];
      int value = table[offset + 2];
      NamedFlag flag = new NamedFlag();
      flag.enabled = true;
      return new Slot(kind, subType, value, flag.duplicate());
   }

   public byte getKind() {
      return this.kind;
   }

   public byte getSubType() {
      return this.subType;
   }

   public int getValue() {
      return this.value;
   }

   public String toString() {
      return StringUtils2.concatStrings(BitFlags.formatFlags(FaxModeRegistry.class, this.kind), IntConversions.formatIntDefault(this.value));
   }
}

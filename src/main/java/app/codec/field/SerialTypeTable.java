/*
 * Maps between one-byte serialization codes and TypeInfo values for primitive-like types, and
 * checks whether a type may be serialized. The static block fills types, indexed by serialization
 * code, and typeCodes, indexed by TypeInfo.typeCode, then sets initialized. getType reads the
 * first table and codeOf reads the second, so a change to one mapping needs the matching change in
 * the other.
 */
package app.codec.field;

import app.serialization.FieldSpec;
import app.serialization.Resolver;
import app.convert.DeserializationException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.Decimal;
import a.a.a.x5.b.a.array.PackedId;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TimeSpan;
import a.a.a.x5.b.a.array.TypeInfo;

/**
 * Static table for binary serialized types and their codes.
 */
final class SerialTypeTable {

  /**
   * Slots 0, 4 and 0x11 stay null, and codes 0x0e to 0x10 reuse the int and long types, so getType
   * is not a one-to-one inverse of codeOf.
   */
  private static TypeInfo[] types = new TypeInfo[19];
  private static byte[] typeCodes;
  public static boolean initialized;

  /**
   * There is no bounds check: a code above 18 throws ArrayIndexOutOfBoundsException, and codes 0,
   * 4 or 0x11 return null.
   */
  public static TypeInfo getType(int typeCode) {
    return types[typeCode];
  }

  /**
   * Attribute and generic types pass at once. Any other type passes only when the surrogate is
   * non-null and its findCodec returns non-null; otherwise a DeserializationException names the
   * type.
   */
  public static void checkSerializable(TypeInfo type, Resolver surrogate, FieldSpec fieldSpec) {
    if ((type.isAttribute() || type.isGeneric()) ){
      return;
    }
    Resolver outSurrogate[] = new Resolver[] { surrogate };
    boolean ok = false;
    if (surrogate != null) {
      Object obj = surrogate.findCodec(type, fieldSpec, outSurrogate);
      ok = obj != null;
    }
    if (!ok) {
      throw new DeserializationException(StringUtils2.concat("Type ", type, " is not marked as Serializable."));
    }
  }

  /**
   * True for any type with complete info except PackedId, and for DateTime, TimeSpan and Decimal
   * whatever that flag says.
   */
  public static boolean isSpecialType(TypeInfo type) {
    return (type.hasCompleteInfo() && type != ValueConverter.typeOf(PackedId.class))
            || type == ValueConverter.typeOf(DateTime.class)
            || type == ValueConverter.typeOf(TimeSpan.class)
            || type == ValueConverter.typeOf(Decimal.class);
  }

  public static byte codeOf(TypeInfo type) {
    // TimeSpan is answered directly with 0x0c, its slot in types, instead of going through
    // typeCodes.
    if (type == ValueConverter.typeOf(TimeSpan.class)) {
      return 0xc;
    } else {
      // If TypeInfo.typeCode returns 0x10, the result is 0x0d, the slot DateTime holds in types. A
      // typeCode with no entry yields 0, and one of 30 or more throws.
      return typeCodes[TypeInfo.typeCode(type)];
    }
  }

  static {
    types[0x01] = ValueConverter.typeOf(boolean.class);
    types[0x02] = ValueConverter.typeOf(byte.class);
    types[0x03] = ValueConverter.typeOf(char.class);
    types[0x0c] = ValueConverter.typeOf(TimeSpan.class);
    types[0x0d] = ValueConverter.typeOf(DateTime.class);
    types[0x05] = ValueConverter.typeOf(Decimal.class);
    types[0x06] = ValueConverter.typeOf(double.class);
    types[0x07] = ValueConverter.typeOf(short.class);
    Class intType = Integer.TYPE;
    types[0x08] = ValueConverter.typeOf(intType);
    Class longType = Long.TYPE;
    types[0x09] = ValueConverter.typeOf(longType);
    types[0x0a] = ValueConverter.typeOf(Byte.TYPE);
    types[0x0b] = ValueConverter.typeOf(float.class);
    types[0x0e] = ValueConverter.typeOf(intType);
    types[0x0f] = ValueConverter.typeOf(longType);
    types[0x10] = ValueConverter.typeOf(longType);
    types[0x11] = null;
    types[0x12] = ValueConverter.typeOf(String.class);

    typeCodes = new byte[30];

    typeCodes[0x03] = 0x01;
    typeCodes[0x06] = 0x02;
    typeCodes[0x04] = 0x03;
    typeCodes[0x10] = 0x0d;
    typeCodes[0x0f] = 0x05;
    typeCodes[0x0e] = 0x06;
    typeCodes[0x07] = 0x07;
    typeCodes[0x09] = 0x08;
    typeCodes[0x0b] = 0x09;
    typeCodes[0x05] = 0x0a;
    typeCodes[0x0d] = 0x0b;
    typeCodes[0x08] = 0x0e;
    typeCodes[0x0a] = 0x0f;
    typeCodes[0x0c] = 0x10;
    typeCodes[0x12] = 0x12;

    initialized = true;
  }
}

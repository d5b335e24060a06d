/*
 * Turns a numeric character-set identifier into a code page number, using a fixed table that is
 * filled once when the class loads. Identifiers with no entry fall back to a default chosen by the
 * caller. The class also holds the byte sequence that TextWriter writes at the head of a stream
 * for code page 65000.
 */
package app.util;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.collections.Attributes;
import app.text.buffer.Encoding;

public final class CodePageMap   {
  private static final byte[] utf7Set = new byte[] {(byte)43, (byte)47, (byte)118, (byte)56, (byte)45};
  private static final byte[] utf8Bom = new byte[] {(byte)239, (byte)187, (byte)191};
  private static final byte[] utf16LeBom = new byte[] {(byte)255, (byte)254};
  private static final byte[] utf16BeBom = new byte[] {(byte)254, (byte)255};
  private static final byte[][] boms = new byte[][] {utf8Bom, utf7Set, utf16LeBom, utf16BeBom};
  private static final Encoding standardCodePages[] = {Encoding.utf8(), Encoding.utf7(), Encoding.utf16(), Encoding.utf32()};
  /**
   * Keys are the identifiers and values are the code page numbers, both stored as boxed ints.
   */
  private static final Attributes codePageMap = new Attributes();
  static
  {
    codePageMap.put(0, 1252);
    codePageMap.put(1, 1252);
    codePageMap.put(77, 10000);
    codePageMap.put(78, 10001);
    codePageMap.put(79, 10003);
    codePageMap.put(80, 10008);
    codePageMap.put(81, 10002);
    codePageMap.put(83, 10005);
    codePageMap.put(84, 10004);
    codePageMap.put(85, 10006);
    codePageMap.put(86, 10081);
    codePageMap.put(87, 10021);
    codePageMap.put(88, 10029);
    codePageMap.put(89, 10007);
    codePageMap.put(128, 932);
    codePageMap.put(129, 949);
    codePageMap.put(130, 1361);
    codePageMap.put(134, 936);
    codePageMap.put(136, 950);
    codePageMap.put(161, 1253);
    codePageMap.put(162, 1254);
    codePageMap.put(163, 1258);
    codePageMap.put(177, 1255);
    codePageMap.put(178, 1256);
    codePageMap.put(186, 1257);
    codePageMap.put(204, 1251);
    codePageMap.put(222, 874);
    codePageMap.put(238, 1250);
    codePageMap.put(254, 437);
    codePageMap.put(255, 850);
  }

  /**
   * A value that is found is converted to an int. For example, lookupCodePage(128, 1252) returns
   * 932, while lookupCodePage(2, 1252) returns 1252 because 2 has no entry.
   */
  public static int lookupCodePage(int arg0, int defaultCodePage) {
    Object arg = codePageMap.get(arg0);
    if(arg != null) {
      int uArg = ValueConverter.castNonNull(arg, int.class).intValue();
      return uArg;
    }
    return defaultCodePage;
  }

  /**
   * Returns the shared static array itself, so writing into the result changes it for every later
   * caller.
   */
  public static byte[] getUtf7Set() {
    return utf7Set;
  }
}

package app.convert;

import app.support.codec.ByteCodec;

public final class ByteParser {

  public static byte readByte(String s, int radix, ValueProvider2 valueProvider) {
    // Passes all arguments through to ByteCodec.parse unchanged.
    return ByteCodec.parse(s, radix, valueProvider);
  }
}

package app.convert;

import app.util.support.codec.ByteConverter2;

public final class ByteParser {

  public static byte readByte(String s, int radix, ValueProvider2 valueProvider) {
    // Passes all arguments through to ByteConverter2.parseAt unchanged.
    return ByteConverter2.parseAt(s, radix, valueProvider);
  }
}

/*
 * Validates and converts Base64 text. A static table maps each alphabet character to its 6-bit
 * value. computeDecodedLength uses that table to predict the byte count or reject bad input, and
 * convert decodes the text to bytes and hands them to BinaryDecoder.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.CharHelper2;
import codec.bytes.decode.Base64Decoder;
import crypto.dsa.BinaryDecoder;

final class Base64Codec extends CodecBase {
   private static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
   /**
    * Indexed by character code up to 'z' (122); every entry not filled from the alphabet in the
    * static block stays -1.
    */
   private static byte[] DECODE_TABLE = new byte[123];
   
   static {
      int i;
      
      for (i = 0; i < DECODE_TABLE.length; i++) {
         DECODE_TABLE[i] = -1;
      }
      
      for (i = 0; i < 64; i++) {
         DECODE_TABLE[ALPHABET.charAt(i)] = (byte)i;
      }
   }
   
   // counts data characters and '=' padding, ignoring whitespace; -1 for invalid input
   @Override
   final int computeDecodedLength(String input) {
      int b;
      char z;
      int num = 0;
      int num2 = 0;
      int length = input.length();

      for (b = 0; b < length; ++b) {
         z = input.charAt(b);
         if (!CharHelper2.isWhiteSpace(z)) {
            // The z <= 122 check keeps characters above 'z' from indexing past the table; any
            // non-alphabet character other than '=' rejects the whole input.
            if (z <= 122 && DECODE_TABLE[z] != -1) {
               ++num;
            } else {
               if (z != 61) {
                  return -1;
               }
               ++num2;
            }
         }
      }

      if (num2 > 2) {
         return -1;
      }

      // Two '=' mean one trailing byte and one '=' means two, so "QQ==" gives 0*3+1 = 1 and "QUI="
      // gives 0*3+2 = 2.
      if (num2 > 0) {
         num2 = 3 - num2;
      }

      return num / 4 * 3 + num2;
   }
   
   @Override
   public final Object convert(String input, ContextHolder cxt, Context2 otx) {
      Base64Decoder decoder = new Base64Decoder();
      byte[] data = decoder.decode(input);
      BinaryDecoder dec = new BinaryDecoder();
     
      return dec.decode(data, 0, data.length);
   }

   @Override
   public final int getTypeId() {
      return 27;
   }
}

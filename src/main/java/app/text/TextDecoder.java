/*
 * Declares string decoding from byte arrays by charset name, with settings attached separately.
 */
package app.text;

import app.decoding.DecoderSettings;

public interface TextDecoder {
   String decodeString(byte[] bytes, String charsetName);

   void attach(DecoderSettings settings);

   String decodeWithOffset(byte[] bytes, int offset, String charsetName, boolean[] flags);
}

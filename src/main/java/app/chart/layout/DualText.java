/*
 * Keeps three forms of one string (raw, plain and final) and fills all three from whichever setter
 * ran last. When Transcoder.create returns null for the value, all three forms are the same
 * string.
 */
package app.chart.layout;

import a.a.a.x5.transcode.Transcoder;

public final class DualText {
   public final String getPlainText() {
      return this.plainText;
   }

   /**
    * Plain comes from one basic pass over the raw value, and final comes from a second pass over
    * that plain result, so the two passes are chained.
    */
   public final void setRawText(String value) {
      this.rawText = value;
      Transcoder finalTranscoder = Transcoder.create(value);
      if (finalTranscoder != null) {
         value = finalTranscoder.transcodeBasic(value, false);
         this.plainText = value;
         value = finalTranscoder.transcodeBasic(value, true);
      } else {
         this.plainText = value;
      }

      this.finalText = value;
   }

   public final String getRawText() {
      return this.rawText;
   }

   private String rawText;
   private String finalText;
   private String plainText;

   public final String getFinalText() {
      return this.finalText;
   }

   /**
    * Unlike setRawText, both transcode calls start from the given plain value, so final is not
    * derived from raw.
    */
   public final void setSourceText(String value) {
      this.plainText = value;
      Transcoder finalTranscoder = Transcoder.create(value);
      if (finalTranscoder != null) {
         this.rawText = finalTranscoder.transcode(value, false, 0);
         value = finalTranscoder.transcode(value, true, 0);
      } else {
         this.rawText = value;
      }

      this.finalText = value;
   }
}

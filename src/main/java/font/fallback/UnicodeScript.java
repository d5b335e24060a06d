/*
 * Lists the scripts whose ordinals index FallbackFonts rows and FontUtil's found-script flags, so
 * reordering or inserting a constant changes which family list each script uses.
 */
package font.fallback;

public enum UnicodeScript {
   CJK,
   ARABIC,
   THAI,
   HINDI,
   TAMIL,
   TELUGU,
   TIBET,
   MONGOL,
   ETHIOPIC,
   SYRIAC,
   THAANA,
   ARMENIAN,
   GEORGIAN,
   SUPERSCRIPT,
   SUBSCRIPT,
   LAO,
   KHMER,
   THAI_EXTRA,
   HIRAGANA,
   KATAKANA,
   YI_SYLLABLES,
   CHEROKEE,
   CANADIAN_ABORIGINAL,
   HANGUL_JAMO,
   FULLWIDTH,
   BENGALI,
   GUJARATI,
   KANNADA,
   MALAYALAM,
   ORIYA,
   SINHALA,
   HANGUL_SYLLABLES,
   HIGH_AND_LOW_SURROGATES,
   LATIN;

   public static UnicodeScript[] values2() {
      return values().clone();
   }
}

/*
 * Builds a lazily created singleton that holds a table of fallback fonts for each Unicode script,
 * along with the family-name lists those fonts came from. The constructor first fills familyNames
 * from cloned FontFamilyNames lists. createFallbackFonts then reads that table by script ordinal,
 * loads each family at size 10 through a shared SystemFontCollection, and tests the sample code
 * points from getScriptRanges. FontUtil.deriveFontForText reads both tables side by side, so row i
 * of fallbackFonts and row i of familyNames must describe the same script.
 */
package font.fallback;

import a.a.a.x5.b.a.paint.FontFamily;
import app.font.system.FontCacheBase;
import app.font.system.SystemFontCollection;
import app.graphics.units.FontFactory;
import metadata.reader.ExifReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FallbackFonts {
   /**
    * Shared by every createFallbackFonts call, both to load named families and to list every
    * family it knows for the backup search.
    */
   private static FontCacheBase fontLoader = new SystemFontCollection();
   /**
    * Row i holds the fonts chosen for the script with ordinal i, plus a final row for no script. A
    * row can be longer or shorter than its familyNames row when the backup search in
    * createFallbackFonts filled it.
    */
   private ExifReader[][] fallbackFonts;
   private String[][] familyNames;
   private Map<UnicodeScript, Float> scaleByScript = new HashMap();
   /**
    * Created by the first getInstance call and returned by every later call.
    */
   private static FallbackFonts instance = null;

   private FallbackFonts() {
      // one row per UnicodeScript ordinal; the last row is used when no script is given
      this.familyNames = new String[][]{getCjkFamilies(), getArabicFamilies(), getThaiFamilies(), getDevanagariFamilies(), getTamilFamilies(), getTeluguFamilies(), getTibetanFamilies(), getMongolianFamilies(), getEthiopicFamilies(), getSyriacFamilies(), getThaanaFamilies(), getArmenianFamilies(), getGeorgianFamilies(), getLatinFamilies(), getLatinFallbackFamilies(), getLaoFamilies(), getKhmerFamilies(), getGenericFamilies(), getCjkFallbackFamilies(), getHanFamilies(), getYiFamilies(), getCherokeeFamilies(), getCanadianAboriginalFamilies(), getKoreanFamilies(), getJapaneseFamilies(), getBengaliFamilies(), getGujaratiFamilies(), getKannadaFamilies(), getMalayalamFamilies(), getOriyaFamilies(), getSinhalaFamilies(), getHangulSyllablesFamilies(), getSurrogateFamilies(), getDefaultFamilies(), getArialUnicodeFamilies()};
      // Must run after familyNames is assigned, because createFallbackFonts indexes that table.
      // The calls follow UnicodeScript ordinals, with the null call last so it pairs with the last
      // familyNames row. Pairing is by position only: SUPERSCRIPT (ordinal 13) gets the Latin
      // list, FULLWIDTH (24) the Japanese list and LATIN (33) the default family.
      this.fallbackFonts = new ExifReader[][]{this.createFallbackFonts(UnicodeScript.CJK), this.createFallbackFonts(UnicodeScript.ARABIC), this.createFallbackFonts(UnicodeScript.THAI), this.createFallbackFonts(UnicodeScript.HINDI), this.createFallbackFonts(UnicodeScript.TAMIL), this.createFallbackFonts(UnicodeScript.TELUGU), this.createFallbackFonts(UnicodeScript.TIBET), this.createFallbackFonts(UnicodeScript.MONGOL), this.createFallbackFonts(UnicodeScript.ETHIOPIC), this.createFallbackFonts(UnicodeScript.SYRIAC), this.createFallbackFonts(UnicodeScript.THAANA), this.createFallbackFonts(UnicodeScript.ARMENIAN), this.createFallbackFonts(UnicodeScript.GEORGIAN), this.createFallbackFonts(UnicodeScript.SUPERSCRIPT), this.createFallbackFonts(UnicodeScript.SUBSCRIPT), this.createFallbackFonts(UnicodeScript.LAO), this.createFallbackFonts(UnicodeScript.KHMER), this.createFallbackFonts(UnicodeScript.THAI_EXTRA), this.createFallbackFonts(UnicodeScript.HIRAGANA), this.createFallbackFonts(UnicodeScript.KATAKANA), this.createFallbackFonts(UnicodeScript.YI_SYLLABLES), this.createFallbackFonts(UnicodeScript.CHEROKEE), this.createFallbackFonts(UnicodeScript.CANADIAN_ABORIGINAL), this.createFallbackFonts(UnicodeScript.HANGUL_JAMO), this.createFallbackFonts(UnicodeScript.FULLWIDTH), this.createFallbackFonts(UnicodeScript.BENGALI), this.createFallbackFonts(UnicodeScript.GUJARATI), this.createFallbackFonts(UnicodeScript.KANNADA), this.createFallbackFonts(UnicodeScript.MALAYALAM), this.createFallbackFonts(UnicodeScript.ORIYA), this.createFallbackFonts(UnicodeScript.SINHALA), this.createFallbackFonts(UnicodeScript.HANGUL_SYLLABLES), this.createFallbackFonts(UnicodeScript.HIGH_AND_LOW_SURROGATES), this.createFallbackFonts(UnicodeScript.LATIN), this.createFallbackFonts((UnicodeScript)null)};
   }

   /**
    * Each getter returns a copy of the shared static array, so a caller that edits the result
    * leaves FontFamilyNames unchanged.
    */
   public static String[] getJapaneseFamilies() {
      return FontFamilyNames.japaneseFamilies.clone();
   }

   public static String[] getBengaliFamilies() {
      return FontFamilyNames.bengaliFamilies.clone();
   }

   public static String[] getGujaratiFamilies() {
      return FontFamilyNames.gujaratiFamilies.clone();
   }

   public static String[] getKannadaFamilies() {
      return FontFamilyNames.kannadaFamilies.clone();
   }

   public static String[] getMalayalamFamilies() {
      return FontFamilyNames.malayalamFamilies.clone();
   }

   public static String[] getOriyaFamilies() {
      return FontFamilyNames.oriyaFamilies.clone();
   }

   public static String[] getSinhalaFamilies() {
      return FontFamilyNames.sinhalaFamilies.clone();
   }

   public static String[] getSurrogateFamilies() {
      return FontFamilyNames.surrogateFamilies.clone();
   }

   public static String[] getHangulSyllablesFamilies() {
      return FontFamilyNames.hangulSyllablesFamilies.clone();
   }

   public static String[] getDefaultFamilies() {
      return FontFamilyNames.defaultFamilies.clone();
   }

   public static String[] getArialUnicodeFamilies() {
      return FontFamilyNames.arialUnicodeFamilies.clone();
   }

   public static String[] getSymbolFamilies() {
      return FontFamilyNames.symbolFamilies.clone();
   }

   public static String[] getCjkFamilies() {
      return FontFamilyNames.cjkFamilies.clone();
   }

   public static String[] getArabicFamilies() {
      return FontFamilyNames.arabicFamilies.clone();
   }

   public static String[] getThaiFamilies() {
      return FontFamilyNames.thaiFamilies.clone();
   }

   // each entry: first code point, last code point, sample code point used to probe a font
   public static int[][] getScriptRanges(UnicodeScript script) {
      // Bounds are inclusive and written in decimal; for example, the first CJK range 19968..40911
      // is U+4E00..U+9FCF. Every UnicodeScript constant has a branch, so only a null script gets a
      // null result. Each call builds new arrays.
      if (script == UnicodeScript.LATIN) {
         return new int[][]{{33, 127, 33}};
      } else if (script == UnicodeScript.CJK) {
         return new int[][]{{19968, 40911, 19968}, {63744, 64255, 63744}};
      } else if (script == UnicodeScript.ARABIC) {
         return new int[][]{{1536, 1791, 1536}, {64336, 65023, 64336}, {65136, 65279, 65136}};
      } else if (script == UnicodeScript.THAI) {
         // Both Thai ranges test the same sample, 3585. The gap 3633..3662 between them belongs to
         // THAI_EXTRA.
         return new int[][]{{3584, 3632, 3585}, {3663, 3711, 3585}};
      } else if (script == UnicodeScript.THAI_EXTRA) {
         return new int[][]{{3633, 3662, 3585}};
      } else if (script == UnicodeScript.HINDI) {
         return new int[][]{{2304, 2431, 2308}, {43232, 43263, 43232}};
      } else if (script == UnicodeScript.TAMIL) {
         return new int[][]{{2944, 3071, 2946}};
      } else if (script == UnicodeScript.TELUGU) {
         return new int[][]{{3072, 3199, 3072}};
      } else if (script == UnicodeScript.TIBET) {
         return new int[][]{{3840, 4095, 3840}};
      } else if (script == UnicodeScript.MONGOL) {
         return new int[][]{{6144, 6319, 6144}};
      } else if (script == UnicodeScript.ETHIOPIC) {
         return new int[][]{{4608, 4991, 4608}};
      } else if (script == UnicodeScript.SYRIAC) {
         return new int[][]{{1792, 1871, 1808}};
      } else if (script == UnicodeScript.THAANA) {
         return new int[][]{{1920, 1983, 1920}};
      } else if (script == UnicodeScript.ARMENIAN) {
         return new int[][]{{1328, 1423, 1329}, {64275, 64279, 64275}};
      } else if (script == UnicodeScript.GEORGIAN) {
         return new int[][]{{4256, 4351, 4304}};
      } else if (script == UnicodeScript.SUPERSCRIPT) {
         return new int[][]{{8304, 8305, 8304}, {8308, 8319, 8308}};
      } else if (script == UnicodeScript.SUBSCRIPT) {
         return new int[][]{{8320, 8351, 8320}};
      } else if (script == UnicodeScript.LAO) {
         return new int[][]{{3712, 3839, 3713}};
      } else if (script == UnicodeScript.KHMER) {
         return new int[][]{{6016, 6143, 6016}};
      } else if (script == UnicodeScript.HIRAGANA) {
         return new int[][]{{12352, 12447, 12353}};
      } else if (script == UnicodeScript.KATAKANA) {
         return new int[][]{{12448, 12543, 12449}};
      } else if (script == UnicodeScript.YI_SYLLABLES) {
         return new int[][]{{40960, 42127, 40960}};
      } else if (script == UnicodeScript.CHEROKEE) {
         return new int[][]{{5024, 5119, 5024}};
      } else if (script == UnicodeScript.CANADIAN_ABORIGINAL) {
         return new int[][]{{5120, 5759, 5121}};
      } else if (script == UnicodeScript.HANGUL_JAMO) {
         return new int[][]{{4352, 4607, 4352}, {12592, 12686, 12593}};
      } else if (script == UnicodeScript.FULLWIDTH) {
         return new int[][]{{65281, 65374, 65281}, {65504, 65510, 65504}};
      } else if (script == UnicodeScript.BENGALI) {
         return new int[][]{{2433, 2554, 2437}};
      } else if (script == UnicodeScript.GUJARATI) {
         return new int[][]{{2689, 2801, 2693}};
      } else if (script == UnicodeScript.KANNADA) {
         return new int[][]{{3202, 3314, 3205}};
      } else if (script == UnicodeScript.MALAYALAM) {
         return new int[][]{{3328, 3455, 3333}};
      } else if (script == UnicodeScript.ORIYA) {
         return new int[][]{{2816, 2943, 2821}};
      } else if (script == UnicodeScript.SINHALA) {
         return new int[][]{{3456, 3583, 3461}};
      } else if (script == UnicodeScript.HANGUL_SYLLABLES) {
         return new int[][]{{44032, 55203, 44032}};
      } else {
         // The char literal sample widens to 55296, the same value as the lower bound.
         return script == UnicodeScript.HIGH_AND_LOW_SURROGATES ? new int[][]{{55296, 57343, '\ud800'}} : null;
      }
   }

   public static String[] getDevanagariFamilies() {
      return FontFamilyNames.devanagariFamilies.clone();
   }

   public static String[] getTamilFamilies() {
      return FontFamilyNames.tamilFamilies.clone();
   }

   public static String[] getTeluguFamilies() {
      return FontFamilyNames.teluguFamilies.clone();
   }

   public static String[] getTibetanFamilies() {
      return FontFamilyNames.tibetanFamilies.clone();
   }

   public static String[] getMongolianFamilies() {
      return FontFamilyNames.mongolianFamilies.clone();
   }

   public static String[] getEthiopicFamilies() {
      return FontFamilyNames.ethiopicFamilies.clone();
   }

   public static String[] getSyriacFamilies() {
      return FontFamilyNames.syriacFamilies.clone();
   }

   public static String[] getThaanaFamilies() {
      return FontFamilyNames.thaanaFamilies.clone();
   }

   public static String[] getArmenianFamilies() {
      return FontFamilyNames.armenianFamilies.clone();
   }

   public static String[] getGeorgianFamilies() {
      return FontFamilyNames.georgianFamilies.clone();
   }

   public static FallbackFonts getInstance() {
      if (instance == null) {
         instance = new FallbackFonts();
      }

      return instance;
   }

   public static String[] getLatinFamilies() {
      return FontFamilyNames.latinFamilies.clone();
   }

   public static String[] getLatinFallbackFamilies() {
      return FontFamilyNames.latinFallbackFamilies.clone();
   }

   public static String[] getLaoFamilies() {
      return FontFamilyNames.laoFamilies.clone();
   }

   public static String[] getKhmerFamilies() {
      return FontFamilyNames.khmerFamilies.clone();
   }

   public static String[] getGenericFamilies() {
      return FontFamilyNames.genericFamilies.clone();
   }

   public static String[] getCjkFallbackFamilies() {
      return FontFamilyNames.cjkFallbackFamilies.clone();
   }

   public static String[] getHanFamilies() {
      return FontFamilyNames.hanFamilies.clone();
   }

   public static String[] getYiFamilies() {
      return FontFamilyNames.yiFamilies.clone();
   }

   public static String[] getCherokeeFamilies() {
      return FontFamilyNames.cherokeeFamilies.clone();
   }

   public static String[] getCanadianAboriginalFamilies() {
      return FontFamilyNames.canadianAboriginalFamilies.clone();
   }

   /**
    * Returns one font per listed family, in list order. If no family qualifies and the script has
    * ranges, it instead returns every known font that covers the script's samples.
    */
   private ExifReader[] createFallbackFonts(UnicodeScript script) {
      String[] families;
      if (script == null) {
         // A null script maps to the last row, the Arial Unicode list. Because
         // getScriptRanges(null) is null, this row gets no coverage checks and no backup search.
         families = this.familyNames[this.familyNames.length - 1];
      } else {
         families = this.familyNames[script.ordinal()];
      }

      int length = families.length;
      ExifReader[] fonts = new ExifReader[length];
      int[][] scriptRanges = getScriptRanges(script);
      boolean loaded = false;

      for(int i = 0; i < length; ++i) {
         // The size is fixed at 10 because deriveFontForText uses these fonts only for name and
         // coverage tests.
         ExifReader font = FontFactory.createFont(families[i], 10.0F, fontLoader);
         // A returned name that differs from the requested one marks a substitute font. A
         // substitute counts only if it can show the sample of every range; for example, a Thai
         // substitute must display 3585. A font with the exact requested name counts without any
         // check.
         if (!font.getName().equals(families[i])) {
            if (scriptRanges != null) {
               boolean allDisplay = true;

               for(int j = 0; j < scriptRanges.length; ++j) {
                  if (!font.canDisplay(scriptRanges[j][2])) {
                     allDisplay = false;
                  }
               }

               if (allDisplay) {
                  loaded = true;
               }
            }
         } else {
            loaded = true;
         }

         // The font is stored even when it did not count, so on this path the row length matches
         // the family list.
         fonts[i] = font;
      }

      // none of the listed families is usable: search all known fonts for ones covering the script
      if (!loaded && scriptRanges != null) {
         FontCacheBase loader = fontLoader;
         List<ExifReader> backup = new ArrayList();
         FontFamily[] allFonts = loader.getFonts();

         for(FontFamily allFont : allFonts) {
            ExifReader backupFont = FontFactory.createFont(allFont.getFamilyName(), 10.0F, loader);
            boolean allDisplay = true;

            for(int j = 0; j < scriptRanges.length; ++j) {
               if (!backupFont.canDisplay(scriptRanges[j][2])) {
                  allDisplay = false;
               }
            }

            if (allDisplay) {
               // The backup row may differ in length from the family list. deriveFontForText
               // switches to each font's own family name only when the row is longer.
               backup.add(backupFont);
            }
         }

         // If no known font covers the samples, the unqualified fonts are returned rather than an
         // empty row.
         ExifReader[] backupArray = backup.toArray(new ExifReader[0]);
         if (backupArray.length > 0) {
            return backupArray;
         }
      }

      return fonts;
   }

   public static String[] getKoreanFamilies() {
      return FontFamilyNames.koreanFamilies.clone();
   }

   /**
    * Returns the internal table itself, so any change a caller makes to a row is seen by every
    * later lookup.
    */
   public ExifReader[][] getFallbackFonts() {
      return this.fallbackFonts;
   }

   /**
    * When the factor differs from 1.0F, deriveFontForText applies it directly and skips its own
    * height comparison.
    */
   public float getScaleFor(UnicodeScript script) {
      return this.scaleByScript.containsKey(script) ? this.scaleByScript.get(script) : 1.0F;
   }

   /**
    * Also returns the internal table, not a copy.
    */
   public String[][] getFamilyNames() {
      return this.familyNames;
   }
}

/*
 * Holds the ordered family-name lists that FallbackFonts turns into per-script fallback rows, and
 * that FontUtil uses to recognise symbol and Arial Unicode fonts. Order within a list matters:
 * deriveFontForText tries a row from first to last, and its index argument never skips the last
 * name. FallbackFonts hands out clones because these final arrays can still be written element by
 * element.
 */
package font.fallback;

import a.a.a.x5.b.a.paint.FontFamily;

public class  FontFamilyNames {
   /**
    * Matched case-insensitively by FontUtil; text set in any of these families is shifted into the
    * U+F000 block.
    */
   final static String[] symbolFamilies = new String[]{"Wingdings", "Webdings", "Wingdings 2", "Wingdings 3", "Symbol", "Marlett", "MT Extra"};
   final static String[] cjkFamilies = new String[]{"MS UI Gothic", "MS Gothic", "SimSun", "MingLiU"};
   final static String[] cjkExtBFamilies = new String[]{"SimSun-ExtB", "MingLiU-ExtB", "MingLiU_HKSCS-ExtB", "PMingLiU-ExtB"};
   final static String[] arabicFamilies = new String[]{"Microsoft Sans Serif", "Arial", "Simplified Arabic", "Traditional Arabic", "Microsoft Uighur", "Arabic Typesetting", "Urdu Typessetting", "Tahoma", "Aldhabi", "Andalus", "Times New Roman"};
   final static String[] thaiFamilies = new String[]{"Microsoft Sans Serif", "Tahoma", "Leelawadee", "Cordia New", "Browallia New", "Angsana New"};
   /**
    * These are Java's logical font names, which any JVM resolves. This list feeds the THAI_EXTRA
    * row.
    */
   final static String[] genericFamilies = new String[]{"SansSerif", "Serif", "Monospaced", "DialogInput", "Dialog"};
   final static String[] devanagariFamilies = new String[]{"Mangal", "Aparajita", "Nirmala UI", "Utsaah"};
   final static String[] tamilFamilies = new String[]{"Latha"};
   final static String[] teluguFamilies = new String[]{"Gautami"};
   final static String[] tibetanFamilies = new String[]{"Microsoft Himalaya"};
   final static String[] mongolianFamilies = new String[]{"Mongolian Baiti"};
   final static String[] ethiopicFamilies = new String[]{"Nyala"};
   final static String[] syriacFamilies = new String[]{"Estrangelo Edessa"};
   final static String[] thaanaFamilies = new String[]{"MV Boli"};
   final static String[] armenianFamilies = new String[]{"Sylfaen"};
   final static String[] georgianFamilies = new String[]{"Sylfaen"};
   final static String[] latinFamilies = new String[]{"Segoe UI", "Calibri", "Consolas", "Cambria", "Cambria Math"};
   final static String[] latinFallbackFamilies = new String[]{"Calibri", "Dialog", "Microsoft Sans Serif", "Cambria Math", "Segoe UI Light", "Segoe UI", "Serif", "SansSerif", "Cambria", "Monospaced"};
   final static String[] laoFamilies = new String[]{"DokChampa"};
   final static String[] khmerFamilies = new String[]{"DaunPenh", "MoolBoran", "Khmer UI"};
   /**
    * Feeds the HIRAGANA row, while hanFamilies feeds KATAKANA, because FallbackFonts pairs lists
    * with scripts only by position.
    */
   final static String[] cjkFallbackFamilies = new String[]{"MS UI Gothic", "MS Gothic", "Meiryo UI", "Arial Unicode MS", "Microsoft YaHei", "SimHei", "MingLiU"};
   final static String[] hanFamilies = new String[]{"MS UI Gothic", "Meiryo UI", "Arial Unicode MS", "Microsoft YaHei", "SimHei"};
   final static String[] yiFamilies = new String[]{"Microsoft Yi Baiti"};
   final static String[] cherokeeFamilies = new String[]{"Plantagenet Cherokee"};
   final static String[] canadianAboriginalFamilies = new String[]{"Euphemia"};
   final static String[] koreanFamilies = new String[]{"SansSerif", "Monospaced", "Dialog", "Gulim"};
   final static String[] japaneseFamilies = new String[]{"MS Gothic", "MS UI Gothic", "MS PGothic", "Arial Unicode MS", "Times New Roman"};
   final static String[] bengaliFamilies = new String[]{"Vrinda"};
   final static String[] gujaratiFamilies = new String[]{"Shruti"};
   final static String[] kannadaFamilies = new String[]{"Tunga"};
   final static String[] malayalamFamilies = new String[]{"Kartika"};
   final static String[] oriyaFamilies = new String[]{"Kalinga"};
   final static String[] sinhalaFamilies = new String[]{"Iskoola Pota"};
   final static String[] hangulSyllablesFamilies = new String[]{"Gulim", "SansSerif", "Monospaced", "Dialog"};
   final static String[] surrogateFamilies = new String[]{"SimSun-ExtB", "PMingLiU-ExtB", "Serif", "SansSerif", "DialogInput", "Monospaced"};
   /**
    * Filled once at class load from FontFamily.getDefaultFamily(), so its content depends on the
    * running system. It feeds the LATIN row.
    */
   final static String[] defaultFamilies = new String[]{FontFamily.getDefaultFamily().getFamilyName()};
   /**
    * deriveFontForText returns a spec in this family unchanged, and this list is also the
    * no-script row.
    */
   final static String[] arialUnicodeFamilies = new String[]{"Arial Unicode MS"};
}

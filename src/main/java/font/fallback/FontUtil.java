/*
 * Collects font helpers for text drawing. They scale design-unit metrics to a font size, convert
 * sizes between units, pick a fallback font when a spec cannot show a string, and adjust text for
 * symbol fonts or a missing ellipsis glyph. The metric helpers all go through scaleMetric and
 * scaleValue. deriveFontForText reads the FallbackFonts singleton, so its first use builds the
 * fallback tables.
 */
package font.fallback;

import a.a.a.x5.b.a.paint.FontFamily;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;
import app.font.system.FontCacheBase;
import app.engine.imaging.core.internal.drawing.text.CodePointChecks;
import app.graphics.units.ImageUnits;
import metadata.reader.ExifReader;

public class FontUtil {
   private static FontCacheBase fontLoader = null;

   /**
    * Multiplies before dividing; for example, metric 1854 at size 12 with 2048 units per em gives
    * 22248 / 2048 ≈ 10.86.
    */
   public static float scaleValue(float fontSize, float unitsPerEm, int metric) {
      return (float)metric * fontSize / unitsPerEm;
   }

   public static float getSizeFor(float size, int unit, GraphicsContext gc) {
      return (float)ImageUnits.convertUnits(unit, gc == null ? 1 : gc.getPageUnit(), size);
   }

   public static float getAscent(FontSpec spec, int style) {
      FontFamily family = spec.getFontFamily();
      return scaleMetric(family, spec, style, family.getAscent(style));
   }

   public static float scaleMetric(FontFamily family, FontSpec spec, int style, int metric) {
      return scaleValue(spec.getNativeFont().getSize2D(), family.getUnitsPerEm(style), metric);
   }

   /**
    * Returns the spec unchanged when it is already Arial Unicode, when it can show all of the
    * text, or when no fallback qualifies. Otherwise it returns a new spec in the fallback family
    * that keeps the style, unit, charset and vertical flag.
    */
   public static FontSpec deriveFontForText(FontSpec fontSpec, String text, int index) {
      String[] arialUnicodeFamilies = FallbackFonts.getArialUnicodeFamilies();
      UnicodeScript[] allScripts = UnicodeScript.values2();

      for(String arialUnicodeFamily : arialUnicodeFamilies) {
         if (arialUnicodeFamily.equalsIgnoreCase(fontSpec.getName())) {
            return fontSpec;
         }
      }

      // A result of -1 means every character is displayable. Any other value is the index of the
      // first character that is not, and the scan below starts there.
      int returnValue = FontSpec.nativeFontOf(fontSpec).canDisplayUpTo(text);
      if (returnValue == -1) {
         return fontSpec;
      } else {
         int numScripts = allScripts.length;
         boolean[] scriptFound = new boolean[numScripts];

         for(UnicodeScript script : allScripts) {
            scriptFound[script.ordinal()] = false;
         }

         int numScriptsFound = 0;
         char[] chars = text.toCharArray();
         // Only the first 100 chars are examined. If the first missing glyph lies beyond that, no
         // script is marked and the original spec comes back.
         int limit = Math.min(chars.length, 100);

         // collect the scripts of the characters starting at the first one the font cannot display
         while(returnValue < limit && numScriptsFound < numScripts) {
            for(UnicodeScript candidate : allScripts) {
               if (!scriptFound[candidate.ordinal()]) {
                  int[][] scriptRanges = FallbackFonts.getScriptRanges(candidate);
                  if (scriptRanges != null) {
                     for(int j = 0; j < scriptRanges.length; ++j) {
                        // Every UTF-16 unit from the first missing one onward is classified, even
                        // units the font can show, and a space marks LATIN. For example, with text
                        // "ab" followed by U+0E01 and a font lacking Thai, the scan starts at 2;
                        // 3585 lies in 3584..3632, so THAI is marked.
                        if (chars[returnValue] >= scriptRanges[j][0] && chars[returnValue] <= scriptRanges[j][1] || chars[returnValue] == ' ' && candidate == UnicodeScript.LATIN) {
                           scriptFound[candidate.ordinal()] = true;
                           ++numScriptsFound;
                           break;
                        }
                     }
                  }
               }
            }

            ++returnValue;
         }

         FontSpec defaultFont = new FontSpec(FontFamily.getDefaultFamily(), 10.0F);
         ExifReader[][] fallbackFonts = FallbackFonts.getInstance().getFallbackFonts();
         String[][] familyNames = FallbackFonts.getInstance().getFamilyNames();
         int nestedCount = 0;

         // Rows are tried in ordinal order, so an earlier script wins when several were marked.
         // Only the per-script rows are visited here.
         for(int i = 0; i < allScripts.length; ++i) {
            for(int j = 0; j < fallbackFonts[i].length; ++j) {
               ExifReader candidateReader = fallbackFonts[i][j];
               String familyName;
               // A row longer than its name list came from the backup search, so the font's own
               // family name replaces the listed one.
               if (fallbackFonts[i].length > familyNames[i].length) {
                  familyName = candidateReader.getFamily();
               } else {
                  familyName = familyNames[i][j];
               }

               // A candidate named like the default font is rejected unless the default was the
               // listed family; this drops families that silently resolved to the default. The
               // candidate must also show the whole text and belong to a marked script.
               if ((!defaultFont.getName().equalsIgnoreCase(candidateReader.getName()) || defaultFont.getName().equalsIgnoreCase(familyName)) && candidateReader.canDisplayUpTo(text) == -1 && (i < allScripts.length && scriptFound[i] || i >= allScripts.length && numScriptsFound > 0)) {
                  // skip the first 'index' matches unless this is the last family of the script
                  if (index > nestedCount && j < familyNames[i].length - 1) {
                     ++nestedCount;
                  } else {
                     float scale = FallbackFonts.getInstance().getScaleFor(allScripts[i]);
                     FontSpec newFontSpec = new FontSpec(familyName, fontSpec.getSize() * scale, fontSpec.getStyle(), fontSpec.getUnit(), fontSpec.getGdiCharSet(), fontSpec.getGdiVerticalFont());
                     if (scale != 1.0F) {
                        return newFontSpec;
                     }

                     float oldSize = getAscent(fontSpec, fontSpec.getStyle()) + getDescent(fontSpec, fontSpec.getStyle());
                     float newSize = getAscent(newFontSpec, newFontSpec.getStyle()) + getDescent(newFontSpec, newFontSpec.getStyle());
                     if (newSize < oldSize) {
                        // Enlarges a shorter fallback by at most 10 percent. For example, an old
                        // height of 12.6 against a new 12 gives 1.05, while 14 against 12 is
                        // capped at 1.1.
                        scale = Math.min(oldSize / newSize, 1.1F);
                        newFontSpec = new FontSpec(newFontSpec.getFontFamily(), newFontSpec.getSize() * scale, newFontSpec.getStyle(), newFontSpec.getUnit(), newFontSpec.getGdiCharSet(), newFontSpec.getGdiVerticalFont());
                     }

                     return newFontSpec;
                  }
               }
            }
         }

         return fontSpec;
      }
   }

   public static FontCacheBase getFontLoader() {
      return fontLoader;
   }

   public static String replaceEllipsis(FontSpec fontSpec, String text) {
      // The swap to three periods is kept only if it makes the whole text displayable. Text the
      // font already covers is left alone.
      if (text.contains("\u2026") && fontSpec.getNativeFont().canDisplayUpTo(text) != -1) {
         String tmp = text.replaceAll("\u2026", "...");
         if (fontSpec.getNativeFont().canDisplayUpTo(tmp) == -1) {
            text = tmp;
         }
      }

      return text;
   }

   // symbol fonts keep their glyphs in the U+F0xx private use range
   public static String shiftToPrivateUse(String fontName, String text) {
      String[] symbolFamilies = FallbackFonts.getSymbolFamilies();

      for(String symbolFamily : symbolFamilies) {
         if (symbolFamily.equalsIgnoreCase(fontName)) {
            char[] chars = text.toCharArray();

            for(int i = 0; i < chars.length; ++i) {
               // ORing the top bits maps U+0041 to U+F041. A char that already has bits set above
               // U+0FFF keeps them, so U+2026 becomes U+F026.
               chars[i] |= '\uf000';
            }

            return new String(chars);
         }
      }

      return text;
   }

   public static boolean isSymbolFamily(String fontName) {
      if (fontName == null) {
         return false;
      } else {
         String[] symbolFamilies = FallbackFonts.getSymbolFamilies();

         for(String symbolFamily : symbolFamilies) {
            if (symbolFamily.equalsIgnoreCase(fontName)) {
               return true;
            }
         }

         return false;
      }
   }

   public static float getDescent(FontSpec spec, int style) {
      FontFamily family = spec.getFontFamily();
      return scaleMetric(family, spec, style, family.getDescent(style));
   }

   public static FontSpec findFontFor(FontSpec spec, String text) {
      return deriveFontForText(spec, text, 0);
   }

   public static FontFamily loadFont(String name) {
      try {
         return new FontFamily(name, fontLoader);
      } catch (Exception e) {
         return FontFamily.getDefaultFamily();
      }
   }

   public static float getLeading(FontSpec spec, int style) {
      FontFamily family = spec.getFontFamily();
      return scaleMetric(family, spec, style, family.getHeight(style));
   }

   public static FontFamily loadFontOrNull(String name) {
      try {
         // Built without the shared loader. Any exception yields null, which GenericFonts treats
         // as not found.
         return new FontFamily(name);
      } catch (Exception e) {
         return null;
      }
   }

   public static boolean isSimpleText(FontSpec fontSpec, String text) {
      int length = text.length();

      for(int i = 0; i < length; ++i) {
         // Steps one char at a time, so for a surrogate pair the high half yields the full code
         // point and the low half is then checked on its own. Empty text counts as simple.
         int codePoint = text.codePointAt(i);
         if (CodePointChecks.isComplex(codePoint)) {
            return false;
         }
      }

      return true;
   }

   public static float getLeadingGap(FontSpec spec, int style) {
      FontFamily family = spec.getFontFamily();
      // This is the gap between line height and ascent plus descent; for example, 2355 - 1854 -
      // 434 = 67 units before scaling.
      return scaleMetric(family, spec, style, family.getHeight(style) - family.getAscent(style) - family.getDescent(style));
   }
}

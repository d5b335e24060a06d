/*
 * Resolves and caches encoding objects for fonts, the code tables for indexes 0 to 5, and named
 * CMaps. resolveFont picks an encoding class from the font's runtime type and stores the result in
 * the font context's encoding cache. getCodeTable fills a static table cache lazily, one index at
 * a time. getEncoding caches CMapBuilders by name in the shared XObject cache. Each cache is
 * checked before anything is built, so repeated calls return the instance stored the first time.
 */
package app.text.encoding;

import font.cmap2.CMapBuilder;
import font.cmap2.IdentityCMap;
import app.font.cid.CidFontType2;
import app.font.cid.EmbeddedFontFile;
import app.font.cid.PdfFont;
import app.font.cid.ResourceFont;
import app.font.cid.TrueTypeFont;
import app.font.cid.Type0Font;
import app.font.cid.Type1Font;
import a.a.a.x5.fontencoding.AbstractFontEncoding;
import a.a.a.x5.fontencoding.DirectCodeEncoding;
import a.a.a.x5.fontencoding.EmbeddedFontEncoding;
import a.a.a.x5.fontencoding.EncodingSource;
import a.a.a.x5.fontencoding.LiteralFontEncoding;
import a.a.a.x5.fontencoding.SymbolFontEncoding;
import a.a.a.x5.fontencoding.ToggleableFontEncoding;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.DoubleHashTable;
import app.value.ValueConverter;
import app.cache.CacheRegistry;

public class CodeMapFactory {
  /**
   * Static cache keyed by the int index and shared by every caller of getCodeTable.
   */
  private static DoubleHashTable codeTableCache = new DoubleHashTable();

  public static EncodingSource resolveFont(PdfFont font) {
    // One-element array that tryGet fills as an out parameter.
    EncodingSource[] encodingSource = {null};
    boolean resolved = font.getContext().getObjectCache().getEncodingCache().tryGet(font, encodingSource);
    if (resolved) {
      return encodingSource[0];
    }
    AbstractFontEncoding encoding = null;

    // The instanceof checks run in this order, so a font that matches several types gets the
    // encoding of the first branch it matches.
    if (font instanceof TrueTypeFont) {
      encoding = new EmbeddedFontEncoding(font);
    } else if (font instanceof Type1Font || font instanceof EmbeddedFontFile) {
      encoding = new SymbolFontEncoding(font);
    } else if (font instanceof ResourceFont) {
      // ResourceFont encodings are returned at once and never stored in the cache, so each call
      // builds a new one.
      return new LiteralFontEncoding(font);
    } else if (font instanceof Type0Font || font instanceof CidFontType2) {
      Type0Font type0Font = ValueConverter.coerceTo(font, Type0Font.class);
      CidFontType2 descendant;

      // A null from coerceTo is treated as the font being the descendant itself. The Type0Font
      // then comes from getParentFont().
      if (type0Font == null) {
        descendant = (CidFontType2) font;
        type0Font = (Type0Font) descendant.getParentFont();
      } else {
        descendant = (CidFontType2) type0Font.getDescendantFont();
      }

      // The descendant's font type name decides the class: CIDFontType2 gets
      // ToggleableFontEncoding and any other name gets DirectCodeEncoding.
      if ("CIDFontType2".equals(descendant.getFontType().asNamed().getName())) {
        encoding = new ToggleableFontEncoding(type0Font);
      } else {
        encoding = new DirectCodeEncoding(type0Font);
      }
    }

    // A font of none of the listed types yields null, and nothing is cached for it.
    if (encoding == null)
      return null;

    font.getContext().getObjectCache().getEncodingCache().put(font, encoding);
    return encoding;
  }

  public static CodeMapBase getCodeTable(int fontBase) {
    // Indexes 0 to 3 come from LatinCodeMap, indexes 4 and 5 are built here, and any other value
    // returns null. The caller gets the cached instance itself, so changing it affects every later
    // caller.
    switch (fontBase) {
      case 0: {
        if (!codeTableCache.containsKey(0)) {
          CodeMapBase codeTable = LatinCodeMap.getTable(0);
          codeTableCache.put(0, codeTable);
        }
        return (CodeMapBase) codeTableCache.get(0);
      }
      case 1: {
        if (!codeTableCache.containsKey(1)) {
          CodeMapBase codeTable = LatinCodeMap.getTable(1);
          codeTableCache.put(1, codeTable);
        }
        return (CodeMapBase) codeTableCache.get(1);
      }
      case 2: {
        if (!codeTableCache.containsKey(2)) {
          CodeMapBase codeTable = LatinCodeMap.getTable(2);
          codeTableCache.put(2, codeTable);
        }
        return (CodeMapBase) codeTableCache.get(2);
      }
      case 3: {
        if (!codeTableCache.containsKey(3)) {
          CodeMapBase codeTable = LatinCodeMap.getTable(3);
          codeTableCache.put(3, codeTable);
        }
        return (CodeMapBase) codeTableCache.get(3);
      }
      case 4: {
        if (!codeTableCache.containsKey(4)) {
          SymbolCodeMap codeTable = new SymbolCodeMap();
          codeTableCache.put(4, codeTable);
        }
        return (CodeMapBase) codeTableCache.get(4);
      }
      case 5: {
        if (!codeTableCache.containsKey(5)) {
          ZapfDingbatsCodeMap codeTable = new ZapfDingbatsCodeMap();
          codeTableCache.put(5, codeTable);
        }
        return (CodeMapBase) codeTableCache.get(5);
      }
    }

    return null;
  }

  public static CMapBuilder getEncoding(String encodingName) {
    Object[] encoding = {null};

    boolean found = CacheRegistry.getInstance().getXObjectCache().tryGet(encodingName, encoding);

    if (found) {
      return (CMapBuilder) encoding[0];
    }

    String key = StringUtil.normalize(encodingName);

    // A normalized name that starts with identity- becomes an IdentityCMap whose flag is true when
    // the last char is h; for example, identity-h gives true and identity-v gives false. Other
    // names build a CMapBuilder from the name as passed in, not the normalized one.
    if (StringUtil.indexOf(key, "identity-") == 0) {
      encoding[0] = new IdentityCMap(key.charAt(key.length() - 1) == 'h');
    } else {
      encoding[0] = new CMapBuilder(encodingName);
    }

    // The cache key is the name as passed in, not the normalized key, so names written differently
    // get separate entries.
    CacheRegistry.getInstance().getXObjectCache().put(encodingName, encoding[0]);

    return (CMapBuilder) encoding[0];
  }
}

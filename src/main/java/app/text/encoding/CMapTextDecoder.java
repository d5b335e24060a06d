/*
 * Wraps a CMapBuilder and turns character codes into Unicode characters or strings through its
 * lookups. The map is either passed in directly or derived from a Type0Font's encoding object.
 * That object may be a name, a stream, or an indirect object that holds a name or a stream. Every
 * lookup method reads the cMap field, so cMap must be non-null before toUnicodeChar,
 * toUnicodeString or mapVerticalChar is called.
 */
package app.text.encoding;

import font.cmap2.CMapBuilder;
import app.font.cid.OpenTypeFont;
import app.font.cid.Type0Font;
import app.convert.IntegerOps;
import app.value.ValueConverter;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.PdfStream;
import app.pdf.stream.Stream;
import app.docs.engine.pdf.structure.StructureUtil;

public class CMapTextDecoder {
  public CMapBuilder cMap;

  public CMapTextDecoder(CMapBuilder cMap) {
    this.cMap = cMap;
  }

  /**
   * Leaves cMap null when the font has no encoding object, or when that object matches none of the
   * four handled shapes.
   */
  public CMapTextDecoder(OpenTypeFont font) {
    Type0Font pdfFont = ValueConverter.coerceTo(font, Type0Font.class);

    if (pdfFont.getEncodingObject() != null) {
      PdfStream stream = null;

      if (pdfFont.getEncodingObject().isName()) {
        loadCMapByName(pdfFont.getEncodingObject().asNamed().getName());
      } else if (pdfFont.getEncodingObject().isStream()) {
        stream = pdfFont.getEncodingObject().asStream();
      } else if (pdfFont.getEncodingObject().isIndirectObject()
          && pdfFont.getEncodingObject().asIndirectObject().getChild().isName()) {
        Named cmapName = pdfFont.getEncodingObject().asIndirectObject().getChild().asNamed();
        loadCMapByName(cmapName.getName());
      } else if (pdfFont.getEncodingObject().isIndirectObject()
          && pdfFont.getEncodingObject().asIndirectObject().getChild().isStream()) {
        stream = pdfFont.getEncodingObject().asIndirectObject().getChild().asStream();
      }

      // Only the two stream branches reach this block. The name branches have already set cMap
      // through loadCMapByName.
      if (stream != null) {
        Stream accessor = stream.getAccessor();

        try {
          Named encoding;

          // The CMapName entry chooses how the builder is made. For OneByteIdentityH it passes an
          // extra argument of 1; for any other name, or a missing entry, it uses the one-argument
          // form.
          encoding = (Named) pdfFont.getEncodingObject().asDictionary().getEntryByName("CMapName");

          if (encoding != null && "OneByteIdentityH".equals(encoding.getName())) {
            cMap = new CMapBuilder(stream.getAccessor().getDecodedData(), 1);
          } else {
            cMap = new CMapBuilder(accessor.getDecodedData());
          }
        } finally {
          // The accessor is disposed even when reading or building the map throws.
          if (accessor != null) {
            accessor.dispose();
          }
        }
      }
    }
  }

  /**
   * Predefined names come from CodeMapFactory.getEncoding, which caches by name. Any other name
   * gets an empty CMapBuilder.
   */
  private void loadCMapByName(String name) {
    if (CMapBuilder.isPredefinedCMap(name)) {
      cMap = CodeMapFactory.getEncoding(name);
    } else {
      cMap = new CMapBuilder();
    }
  }

  public char toUnicodeChar(char code) {
    String str = cMap.lookupText(code);
    // An empty lookup result returns '\0' instead of being parsed.
    if (!str.equals(""))
      return (char) IntegerOps.parseIntRadix(cMap.lookupText(code), 513 +
          2);
    else
      return '\0';
  }

  public String toUnicodeString(char code) {
    // Produces one char for each entry returned by lookupTexts, so the result is as long as that
    // array. Empty entries become '\0'.
    String[] str = cMap.lookupTexts(code);
    char[] result = new char[str.length];

    for (int i = 0; i < str.length; i++) {
      if (!"".equals(str[i])) {
        result[i] = (char) IntegerOps.parseIntRadix(str[i], 513 + 2);
      } else {
        result[i] = '\0';
      }
    }

    return new String(result);
  }

  public char mapVerticalChar(char c) {
    // The hex width is twice getMaxCodeLength(). For example, a maximum code length of 2 gives a
    // width of 4.
    String hex = StructureUtil.toHexString(c, cMap.getMaxCodeLength() << 1);
    int[] codes = cMap.lookupCodes(hex);

    // When the first code passes isMultiByteLead, the first code equal to 32 is returned.
    // Otherwise, or when no code equals 32, the first code is returned.
    if (StructureUtil.isMultiByteLead(codes[0]) && codes.length > 0) {
      for (int item : codes) {
        if (item == 32) {
          return (char) item;
        }
      }
    }

    return (char) codes[0];
  }

  public CMapBuilder getCMap() {
    return cMap;
  }
}

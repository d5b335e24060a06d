/*
 * Wraps a page's resource dictionary, makes sure it has a ProcSet entry and gives lookups for its
 * font, pattern and colour-space subdictionaries. Those getters return null when the entry is
 * missing. A font is resolved to a resource name by searching the Font subdictionary for the same
 * object. If the font is not found, it is added under a newly allocated name whose pattern depends
 * on the font's type.
 */
package pdf.page.content;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfObject;
import app.font.cid.CidFontType2;
import app.font.cid.PdfFont;
import app.font.cid.TrueTypeFont;
import app.font.cid.Type0Font;
import app.pdf.objects2.PdfObjectFactory;
import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;

public class PageResources extends PdfDictionary2 implements ResourceDictionary {
  private DoubleHashTable fonts = new DoubleHashTable();

  public PageResources(PdfDictionary dictionary) {
    super(dictionary);
    // Adds ProcSet only when it is missing: an array holding the name PDF, stored through a new
    // indirect reference with generation 0.
    if (!this.hasName("ProcSet")) {
      ObjectTree procSet = PdfObjectFactory.createArray(this);
      procSet.addObject(PdfObjectFactory.createNameFrom("PDF"));
      this.putEntry("ProcSet", PdfObjectFactory.createReferenceFromValue(this,
          this.getXRefTable().allocateId(), 0, procSet));
    }

  }

  @Override
  public PdfDictionary getFontResources() {
    return this.hasName("Font") ? this.getEntryByName("Font").asDictionary() : null;
  }

  @Override
  public PdfDictionary getPatternResources() {
    return this.hasName("Pattern") ? this.getEntryByName("Pattern").asDictionary() : null;
  }

  /**
   * Out-parameter style: names[0] is cleared first, then set to the key of the first Font entry
   * whose value is the same object (==) as the entity's value. A false result leaves it null,
   * including when there is no Font subdictionary.
   */
  public boolean findFontName(PdfFont entity, Named[] names) {
    names[0] = null;
    if (this.getFontResources() == null) {
      return false;
    }
    for (String key : (ElementCollection<String>) this.getFontResources().getValues()) {
      PdfObject value = this.getFontResources().getEntryByName(key).asIndirectObject();
      if (value != null && value.getValue() == entity.getValue()) {
        names[0] = PdfObjectFactory.createNameFrom(key);
        return true;
      }
    }
    return false;
  }

  @Override
  public Named getFontFor(PdfFont font) {
    Named[] ret = new Named[] { null };
    boolean iteratorNotEnded = this.findFontName(font, ret);
    Named fontNameEntity = ret[0];
    String fonName;
    if (iteratorNotEnded) {
      return fontNameEntity;
    } else {
      // Creates the Font subdictionary on first use, so the name is allocated in, and the font
      // stored into, an existing dictionary.
      if (this.getFontResources() == null) {
        this.putEntry("Font", PdfObjectFactory.createDictionary(this));
      }
      // The resource name pattern depends on the kind of font.
      if (!(font instanceof Type0Font) && !(font instanceof CidFontType2)) {
        if (font instanceof TrueTypeFont) {
          fonName = "TT{0}";
        }
        else fonName = "F{0}";
      }else fonName = "C0_{0}";
      Named fontName = PdfObjectFactory.allocateResourceName(this.getFontResources(), fonName);
      if (this.getFontResources() != null)
        this.getFontResources().setEntry(fontName, font);
      return fontName;
    }
  }

  @Override
  public PdfDictionary getColorSpaceResources() {
    return this.hasName("ColorSpace") ? this.getEntryByName("ColorSpace").asDictionary() : null;
  }
}

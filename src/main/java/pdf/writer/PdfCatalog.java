/*
 * Builds the document catalog dictionary and then writes the objects it points to. The constructor
 * creates the page tree and outlines, plus metadata and an iccProfile object when the writer's
 * isCompressed() is true. Viewer preferences and the form are created lazily by their getters.
 * writeTo emits the catalog first and then each referenced object, so the references come before
 * the objects themselves.
 */
package pdf.writer;

final class PdfCatalog extends PdfObjectBase {
  private final PageTree pages;
  private final Outlines outlines;
  private ViewerPreferences viewerPreferences;
  private AcroForm acroForm;
  private ParseContext iccProfile;
  private XmpMetadata metadata;

  /**
   * Zero means not set: writeTo emits /PageLayout or /PageMode only for nonzero values.
   */
  private int pageLayout = 0;
  private int pageMode = 0;

  PdfCatalog(PdfContext context) {
    super(context);
    this.pages = new PageTree(context);
    this.outlines = new Outlines(context);
    if (writer.isCompressed()) {
      this.iccProfile = new ParseContext(writer);
      this.metadata = new XmpMetadata(writer);
    }
  }

  private boolean hasAcroForm() {
    return acroForm != null;
  }

  @Override
  public final void writeTo(XrefWriter dest) {
    // Hands this object's cipher to the writer before the object begins, so the catalog's strings
    // are written under it.
    dest.setCipher(this.getXrefEntry());
    dest.beginObject(this);
    dest.beginDict();
    dest.writeNameValue("/Type", "/Catalog");
    dest.writeNameValue("/Pages", pages.getReference());
    dest.writeNameValue("/Outlines", outlines.getRootReference());
    if (!outlines.isEmpty()) {
      dest.writeNameValue("/PageMode", "/UseOutlines");
    }
    PdfObjectBase vp = this.viewerPreferences;
    if (vp != null) {
      dest.writeNameValue("/ViewerPreferences", vp.getReference());
    }
    int layout = this.pageLayout;
    if (layout != 0) {
      dest.writeNameValue("/PageLayout", PdfNames.pageLayoutName(layout));
    }
    int pm = this.pageMode;
    if (pm != 0) {
      dest.writeNameValue("/PageMode", PdfNames.pageModeName(pm));
      // Mode 3 also turns on the non-full-screen viewer preference, creating the preferences
      // object if it doesn't exist yet.
      if (this.pageMode == 3) {
        this.getViewerPreferences().enableNonFullScreen(true);
      }
    }
    if (this.hasAcroForm()) {
      dest.writeNameValue("/AcroForm", this.getAcroForm().getReference());
    }
    // Same condition as in the constructor, so metadata and iccProfile are non-null here.
    if (this.writer.isCompressed()) {
      dest.writeNameValue("/Metadata", metadata.getReference());
      dest.writeNameValue("/OutputIntents", " ");
      dest.writeRaw("[");
      dest.beginDict();
      dest.writeNameValue("/Type", "/OutputIntent");
      dest.writeStringValue("/Info", "sRGB IEC61966-2.1", true);
      dest.writeNameValue("/S", "/GTS_PDFA1");
      dest.writeStringValue("/OutputConditionIdentifier", "Custom", true);
      dest.writeNameValue("/DestOutputProfile", this.iccProfile.getReference());
      dest.endDict();
      dest.writeRaw("]");
    }
    dest.endDict();
    dest.endObject();
    // Dependent objects follow the catalog's endobj; viewerPreferences is read again here, so an
    // object created earlier in this call is written as well.
    ViewerPreferences nextVp = this.viewerPreferences;
    if (nextVp != null) {
      nextVp.writeTo(dest);
    }
    if (this.hasAcroForm()) {
      this.getAcroForm().writeTo(dest);
    }
    this.pages.writeTo(dest);
    this.outlines.writeTo(dest);
    if (this.writer.isCompressed()) {
      this.iccProfile.writeTo(dest);
      this.metadata.writeTo(dest);
    }
  }

  final PageTree getPages() {
    return pages;
  }

  final Outlines getOutlines() {
    return outlines;
  }

  /**
   * Creates the form on first call; until then hasAcroForm stays false, which keeps /AcroForm out
   * of the catalog.
   */
  final AcroForm getAcroForm() {
    if (acroForm == null) {
      acroForm = new AcroForm(this.writer);
    }
    return acroForm;
  }

  final ViewerPreferences getViewerPreferences() {
    if (viewerPreferences == null) {
      viewerPreferences = new ViewerPreferences(this.writer);
    }
    return viewerPreferences;
  }
}

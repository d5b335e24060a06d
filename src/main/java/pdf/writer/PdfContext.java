/*
 * Holds the state shared by one PDF write: the processing document, the writer options, a
 * text-state writer bound to this context, a PdfUtil state object and a counter for object
 * numbers. Most getters forward to the document, so each call returns what that document holds at
 * that moment.
 */
package pdf.writer;

import app.util.DocumentInfo;

public class PdfContext {
  private final ProcessingContext document;
  private final ContentWriter2 textState;
  private final PdfWriterOptions settings;

  private PdfUtil contextState;
  private int sequence;

  public PdfContext(ProcessingContext document, PdfWriterOptions settings) {
    this.document = document;
    this.textState = new ContentWriter2(this);
    this.settings = settings;
    this.contextState = new PdfUtil();
  }

  final int nextId() {
    // Pre-increment makes the first id 1, and each later call returns one more.
    return ++sequence;
  }

  final boolean isCompressed() {
    // Reads the PDF/A option from the settings.
    return settings.isPdfA();
  }

  final PdfWriterOptions getSettings() {
    return settings;
  }

  final ResourceDictionary getFontCache() {
    return document.getPageTree().getResources();
  }

  final PageTree getPageTree() {
    return document.getPageTree();
  }

  final PatternResources getInfoFilters() {
    return document.getPatternResources();
  }

  final Outlines getRenderState() {
    return document.getOutlines();
  }

  final DocumentInfo getSecurityHandler() {
    return document.getDocumentInfo();
  }

  final AcroForm getFormState() {
    return document.getAcroForm();
  }

  final EncryptionDictionary getInfo() {
    return document.getEncryptionDictionary();
  }

  final ContentWriter2 getTextWriter() {
    return textState;
  }

  final ProcessingContext getDocument() {
    return document;
  }

  final PdfUtil getState() {
    return contextState;
  }
}

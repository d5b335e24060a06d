/*
 * Gives a batch the CIDSet tracker of a font's descriptor, looked up through the font on each call
 * rather than kept.
 */
package app.font.cid;

/**
 * The work a font leaves for the end of a batch (app.stream.util.Batch): the CIDSet of its
 * descriptor, whose rewrite CidSetTracker.addGlyphs defers while a batch is open.
 */
public final class FontState {
    private final PdfFont font;

    FontState(PdfFont font) {
        this.font = font;
    }

    /** The descriptor's CIDSet tracker, or null when the font has none. */
    public CidSetTracker getCache() {
        FontDescriptor descriptor = this.font.getDescriptor();
        return descriptor != null ? descriptor.getFontFamily() : null;
    }
}

/*
 * Wraps given entries and binds Editor, ParagraphRun, StyleRun and Rendered to typed dictionaries
 * read from those entries. A fifth child, a grid-info dictionary, is taken from SharedResources
 * instead of the entries. Each of the five children gets its own adapter, and every adapter reacts
 * the same way, by calling notifyChanged on this object.
 */
package app.style.sheet;

import a.a.a.x5.collections.HashDictionary;
import app.pdf.resources.SharedResources;
import app.pdf.objects.PdfDictionary;
import app.pdf.objects.ResourceDictionary;

public final class TextDocumentProperties extends PdfDictionary {
    private EditorProperties editor;
    private ParagraphRunProperties paragraphRun;
    private PdfDictionary styleRun;
    private PdfDictionary defaultTyShGridInfo;
    private PdfDictionary rendered;

    public TextDocumentProperties(HashDictionary<String, Object> entries) {
        super(entries);
        // These lines read entries directly instead of through getOrCreate, so each child wraps
        // whatever its key currently holds.
        editor = new EditorProperties((HashDictionary<String, Object>) entries.get("Editor"));
        paragraphRun = new ParagraphRunProperties((HashDictionary<String, Object>) entries.get("ParagraphRun"));
        styleRun = new StyleRunProperties((HashDictionary<String, Object>) entries.get("StyleRun"));
        defaultTyShGridInfo = new ResourceDictionary(SharedResources.lookup("DefaultTyShGridInfo"));
        rendered = new ShapesProperties((HashDictionary<String, Object>) entries.get("Rendered"));
        registerCallbacks();
    }

    private void registerCallbacks() {
        editor.listeners.append(new EditorChangeAdapter(this));
        paragraphRun.listeners.append(new ParagraphRunChangeAdapter(this));
        styleRun.listeners.append(new StyleRunChangeAdapter(this));
        defaultTyShGridInfo.listeners.append(new GridInfoChangeAdapter(this));
        rendered.listeners.append(new RenderedChangeAdapter(this));
    }
}

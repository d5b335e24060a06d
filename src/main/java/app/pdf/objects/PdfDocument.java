/*
 * Document-level dictionary built from a parsed entry map. It wraps the engine, resource and
 * document-resource sub-dictionaries and passes a change in any of them on to its own listeners.
 */
package app.pdf.objects;

import a.a.a.x5.collections.HashDictionary;
import app.style.sheet.TextDocumentProperties;
import app.pdf.resources.SharedResources;

public class PdfDocument extends PdfDictionary {
    private TextDocumentProperties engineDict;
    private ResourceDictionary resourceDict;
    private ResourceDictionary documentResources;

    public PdfDocument(HashDictionary<String, Object> entries) {
        super(entries);
        this.engineDict = new TextDocumentProperties((HashDictionary) entries.get("EngineDict"));
        this.resourceDict = new ResourceDictionary((HashDictionary) entries.get("ResourceDict"));
        // When the map has no DocumentResources entry, the shared resources looked up as
        // DefaultDocumentResources are used instead.
        if (entries.containsKey("DocumentResources")) {
            this.documentResources = new ResourceDictionary((HashDictionary) entries.get("DocumentResources"));
        } else {
            this.documentResources = new ResourceDictionary(SharedResources.lookup("DefaultDocumentResources"));
        }
        wireListeners();
    }

    /**
     * Must run after all three sub-dictionaries are assigned; each one gets a listener that calls
     * notifyChanged on this document.
     */
    private void wireListeners() {
        this.engineDict.listeners.append(new DictChangeListener(this));
        this.resourceDict.listeners.append(new ResourceChangeListener(this));
        this.documentResources.listeners.append(new DocumentChangeListener(this));
    }
}

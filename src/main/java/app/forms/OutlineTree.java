/*
 * Exposes a document's outline (bookmark) tree: iteration over its top-level items, removal of
 * items by title, and creation of the Outlines catalog entry. Items form a linked list through
 * First, Next, Prev and Last entries. OutlineIterator walks the First and then the Next links and
 * wraps each node in an OutlineItem, while removeOutline relinks neighbours around a removed node.
 * The iterator and delete(title) both start from the dictionary returned by getCrossReferences()
 * on the document's Context2.
 */
package app.forms;

import app.collections3.ElementEnumerator;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.pdf.objects2.PdfObjectFactory;
import app.value.ValueConverter;
import document.core.EngineDocument;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.TextObject;

/** 
 Represents the outline (also called bookmarks) of the document.
 
*/
public final class OutlineTree implements Iterable<OutlineItem> {

    private Object lock = new Object();
    private DocumentContext reader;

    EngineDocument document;

    OutlineTree(DocumentContext reader2) {
        
        this.document = reader2.getContentSink();
        this.reader = reader2;
    }

    /**
     * State machine over the sibling chain: the first hasNext reads First from root, later calls
     * follow Next, and next() only wraps the current node. Because hasNext advances on every call,
     * callers must alternate hasNext and next, or items are skipped.
     */
    final static class OutlineIterator implements ElementEnumerator {

        private PdfDictionary root;
        private Node2 current;
        private EngineDocument document;
        private int index = 0;
        private boolean started = false;

        public OutlineIterator(PdfDictionary root2, EngineDocument document2) {
            this.current = null;
            this.document = document2;
            root = root2;
        }

        @Override
        public boolean hasNext() {

            if (!started) {
                if (this.root == null) {
                    return false;
                }
                this.current = ValueConverter.coerceTo(this.root.getItem("First"), Node2.class);
                started = true;
            }
            else {
                // Iteration stops once DocumentCore.exceedsPageLimit reports true for the index
                // about to be reached, before the Next link is followed.
                if (DocumentCore.exceedsPageLimit(root, index + 1))
                    return false;

                this.current = ValueConverter.coerceTo(this.current.asDictionary().getItem("Next"), Node2.class);
                index += 1;
            }
            return (this.current != null);
        }

        @Override
        public Object next() {

            DocumentCore.enforcePageLimit(root, index);

            OutlineItem o = new OutlineItem(this.current);
            o.owner = document;
            return o;
        }

        @Override
        public void remove() {

            throw new UnsupportedOperationException();
        }

        /**
         * Returns to the not-started state, so the next hasNext reads First from root again.
         */
        @Override
        public void reset() {

            this.started = false;
            this.current = null;
            this.index = 0;
        }
    }

    /**
     * Walks the siblings depth-first, recursing with each sibling as root, so matching descendants
     * are removed before that sibling's own title is tested. Titles are normalized and then
     * compared with StringUtil.matches.
     */
    static void removeOutline(PdfDictionary root, String title) {

        Node2 outline = ValueConverter.coerceTo(root.getItem("First"), IndirectObject.class);

        if (outline != null) {
            do {
                removeOutline(outline.asDictionary(), title);
                if (ValueConverter.coerceTo(outline.asDictionary().getItem("Title"), TextObject.class) != null) {
                    String name = StringUtil.normalize(outline.asDictionary().getItem("Title").asStringObject().getText());
                    if (StringUtil.matches(name, title)) {
                        PdfObject prev = ValueConverter.coerceTo(outline.asDictionary().getItem("Prev"), Node2.class);
                        PdfObject next = ValueConverter.coerceTo(outline.asDictionary().getItem("Next"), Node2.class);
                        // Relinking depends on position: a middle node joins prev and next, a
                        // first node makes next the new First, a last node makes prev the new
                        // Last, and an only node clears both First and Last.
                        if (prev != null && next != null) {
                            prev.asDictionary().putEntry("Next", next);
                            next.asDictionary().putEntry("Prev", prev);
                        }
                        else if (prev == null && next != null) {
                            next.asDictionary().remove("Prev");
                            root.asDictionary().putEntry("First", next);
                        }
                        else if (prev != null && next == null) {
                            prev.asDictionary().remove("Next");
                            root.asDictionary().putEntry("Last", prev);
                        }
                        else {
                            root.asDictionary().remove("First");
                            root.asDictionary().remove("Last");
                        }

                        ValueConverter.coerceTo(outline.asDictionary().getItem("Next"), Node2.class);
                        // After unlinking, the node is released from the cross-reference table and
                        // the walk ends, so at most one sibling per level is removed per call.
                        root.getXRefTable().releaseObject(outline);
                        return;
                    }
                }
                outline = ValueConverter.coerceTo(outline.asDictionary().getItem("Next"), Node2.class);
            } while (outline != null);
        }
    }
    /**
     Deletes all the outline items.
     */
    public void delete() {

        document.getContext2().compress();
    }

    /**
     Deletes the outline items with the given title and their children.
     @param title Title of the outline to delete.
     */
    public void delete(String title) {

        removeOutline(document.getContext2().getCrossReferences(), title);
    }

    /**
     Gets an enumerator to iterate through the outline items.
     */
    @Override
    public ElementEnumerator iterator() {

        return new OutlineIterator(document.getContext2().getCrossReferences(), document);
    }

    /**
     * Creates the Outlines dictionary on first use as an indirect object with a newly allocated id
     * and generation 0. Later calls find the existing entry and return it.
     */
    final Node2 getOrCreateOutlines(Context2 context) {

        PdfDictionary nodeHandler = document.getContext2().asDictionary();
        if (!nodeHandler.hasName("Outlines")) {
            PdfDictionary outlines = new PdfDictionary2(context);
            outlines.putEntry("Type", new PdfName("Outlines"));

            nodeHandler.putEntry("Outlines", PdfObjectFactory.createReferenceFromValue(context, context.getXRefTable().allocateId(), 0, outlines));

        }
        return nodeHandler.getEntryByName("Outlines").asIndirectObject();
    }
}

/*
 * Gives access to the embedded files name tree under the document's own dictionary. A NamesNode
 * wrapper is built on first use and reused for removal, counting and iteration. Iteration yields a
 * FileSpec for each tree value, bounded by DocumentCore's page-limit checks. Deleting the whole
 * tree releases each file stream from the cross-reference table before dropping the EmbeddedFiles
 * entry, and fixNameTree turns direct values in the tree's Names arrays into indirect objects.
 */
package app.forms;

import static app.value.ValueConverter.coerceTo;

import app.map.ObjectMap;
import app.convert.ArrayView;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.ElementEnumerator;
import app.collections4.ObjectList;
import app.pdf.nametree.NamesNode;
import document.core.EngineDocument;
import app.page.KeyValuePair;
import app.page.NameTreeNode;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Exposes embedded files of the PDF document.
 */
public class EmbeddedFiles implements Iterable<FileSpec> {

    private static final Logger LOGGER =
            Logger.getLogger(EmbeddedFiles.class.getName());
    static {
        LOGGER.setUseParentHandlers(false);
    }

    private NamesNode embeddedTree;

    EngineDocument document;

    private Object lock = new Object();

    /**
     * Precondition: each entry value is a dictionary whose /EF dictionary has an /F indirect
     * object, and that object is released from its own xref table. Recurses into child nodes, so
     * nested nodes are covered at any depth.
     */
    private void removeFileSpecs(NameTreeNode nameTreeNode)
    {
        if (nameTreeNode.getEntries() != null)
        {
            KeyValuePair[] entries = nameTreeNode.getEntries();
            // walk the entries from the last one to the first
            for (int i = ArrayView.wrap(entries).getLength() - 1; i >= 0; i--) {
                Node2 fileStream = entries[i]
                        .getValue().asDictionary().getEntryByName("EF").asDictionary().getEntryByName("F").asIndirectObject();
                fileStream.getXRefTable().releaseObject(fileStream);
            }
        }
        if (nameTreeNode.getChildren() != null)
        {
            NameTreeNode[] children = nameTreeNode.getChildren();
            for (NameTreeNode child : children)
            {
                this.removeFileSpecs(child);
            }
        }
    }

    /**
     * Cached after the first call; every later call returns the same NamesNode.
     */
    private NamesNode getTree()
    {
        if (embeddedTree == null)
        {
            embeddedTree = new NamesNode(
                    this.document
                            .getContext2()
                            .getOwnDictionary()
                            .asDictionary()
                            .getItem("EmbeddedFiles"));
        }
        return embeddedTree;
    }

    /**
     * Walks Kids recursively. Within Names, values sit at odd indexes because the array alternates
     * name and value; for example, [(a) specA (b) specB] visits indexes 1 and 3.
     */
    private void fixNameNode(PdfObject pdfObject2) {
        if (pdfObject2.asDictionary() != null) {
            if (pdfObject2.asDictionary().hasName("Kids")) {
                Iterator iterator = pdfObject2.asDictionary().getItem("Kids").toArray().iterator();
                while (iterator.hasNext()) {
                    this.fixNameNode((PdfObject) iterator.next());
                }
            }

            if (pdfObject2.asDictionary().hasName("Names")) {
                ObjectTree array = pdfObject2.asDictionary().getItem("Names").toArray();
                for (int i = 1; i < array.getCount(); i += 2) {
                    PdfObject emb = array.getObjectAt(i);

                    if (emb.asIndirectObject() == null) {
                        // Wraps the direct value in a new indirect object with a freshly allocated
                        // id and generation 0, replacing it in place.
                        array.setObjectAt(i, new IndirectObject(coerceTo(pdfObject2, Context2.class), coerceTo(pdfObject2, Context2.class).getXRefTable().allocateId(), 0, emb));
                    }

                }
            }
        }

    }

    EmbeddedFiles() {
    }

    EmbeddedFiles(DocumentContext doc)
    {
        this.document = doc.getContentSink();
    }

    public void removeKey(String key)
    {
        this.getTree().remove(key);
    }

    /**
     * Does nothing when the document has no embedded files.
     */
    public void delete()
    {
        if (this.document.getContext2().getOwnDictionary().getEmbeddedFiles() != null)
        {
            this.removeFileSpecs(this.document.getContext2().getOwnDictionary().getEmbeddedFiles());
            this.document.getContext2().getOwnDictionary().remove("EmbeddedFiles");
        }
    }

    /**
     * First removes the name whose file spec /F value matches key through StringUtil.matches,
     * stopping at the first hit. It then also removes key as a tree name, in case key is the name
     * itself.
     */
    public void delete(String key) {
        NamesNode tree = getTree();
        ObjectMap<String, PdfObject> map = tree.getNameMap();
        Iterator iterator = map.getKeys().enumerator();
        while (iterator.hasNext()) {
            String keyItem = (String) iterator.next();
            PdfObject obj2 = map.get(keyItem);
            if (obj2.asDictionary() != null && StringUtil.matches(obj2.asDictionary().getItem("F").getValue().toString(), key)) {
                removeKey(keyItem);
                break;
            }
        }
        tree.remove(key);
    }


    static final class EmbeddedFileIterator extends ObjectList.ListEnumerator
    {
        private EmbeddedFiles owner;

        private ObjectList.ListEnumerator<PdfObject> entries;

        private int index2;

        public EmbeddedFileIterator(EmbeddedFiles f, ObjectList<PdfObject> array) {
            this.index2 = 0;
            this.owner = f;
            this.entries = array.enumerator();
        }

        @Override
        public final boolean hasNext() {
            // index2 + 1 is the 1-based count of the item about to be returned. The counter
            // advances before entries is checked, so after the third hasNext it holds 3.
            if (DocumentCore.exceedsPageLimit(this.owner.document.getContext2(), this.index2 + 1)) {
                return false;
            }
            this.index2++;
            return this.entries.hasNext();
        }

        @Override
        public final Object next() {
            // Checks the limit against the count that hasNext already advanced, so hasNext must
            // come before next.
            DocumentCore.enforcePageLimit(this.owner.document.getContext2(), this.index2);
            return new FileSpec(coerceTo(this.entries.next(), PdfObject.class));
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            this.index2 = 0;
            this.entries.reset();
        }
    }

    @Override
    public ElementEnumerator iterator() {
        // With no embedded files, iteration runs over an empty list instead of building the tree.
        PdfObject arr = this.document.getContext2().getOwnDictionary().getEmbeddedFiles();
        ObjectList<PdfObject> files;
        if (arr == null) {
            files = new ObjectList<PdfObject>();
        } else {
            coerceTo(arr.getValue(), PdfDictionary.class);

            files = getTree().getValueList();
        }
        return new EmbeddedFileIterator(this, files);
    }

    final void fixNameTree()
    {
        // Requires the EmbeddedFiles entry to exist.
        this.fixNameNode(coerceTo(this.document.getContext2().getOwnDictionary().getEmbeddedFiles().getValue(), PdfDictionary.class));
    }

    public int size()
    {
        return this.getTree().countEntries();
    }
}

/*
 * Collects Annotation3 items whose contents become new streams placed before and after a page's
 * existing content streams. Pending items are inserted at the front of their list and are written
 * into a stream put at index 0 of the page's Contents array; document items keep call order and
 * are written into a stream appended at the end. flush first turns a single contents stream into
 * an array, then adds the generated streams, then clears both lists and the writer's contents.
 * While suspendDepth is above zero, flush only counts deferred calls.
 */
package app.forms;

import java.util.Iterator;

import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import app.convert.ArrayView;
import app.filter.ByteFilter;
import app.filter.Filter;
import app.filter.FilterChain;
import app.io4.MemoryStream;
import app.page.PageImpl;
import app.pdf.graph.SignatureUtil;
import app.pdf.objects2.PdfObjectFactory;
import app.stream.filter.TokenWriter;
import app.value.ValueConverter;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfLazyStream;
import a.a.a.v5.pdfobject.PdfObject;
import encoding.unicode.TextEncoding;

public class ActionBuffer {
    /**
     * CR LF pair that separates generated content from the neighbouring streams.
     */
    private static byte[] lineBreak = new byte[] {(byte) 0x0D, (byte) 0x0A};
    private GrowableArrayList pendingActions = new GrowableArrayList();
    private GrowableArrayList documentActions = new GrowableArrayList();
    /**
     * When non-null, buildPendingBytes returns this text encoded instead of writing the pending
     * items.
     */
    private String pendingKey = null;
    /**
     * When non-null, buildDocumentBytes returns this text encoded instead of writing the document
     * items.
     */
    private String documentKey = null;
    private int suspendDepth = 0;
    private int deferredCount = 0;
    private PageContentWriter document;

    public ActionBuffer(PageContentWriter doc) {
        document = doc;
    }

    /**
     * Registers the object as a new indirect object, with an ID allocated from the xref table of
     * the context it coerces to and generation 0.
     */
    private static Node2 wrapAction(PdfObject action) {
        return new IndirectObject(
            ValueConverter.coerceTo(action, Context2.class),
            ValueConverter.coerceTo(action, Context2.class).getXRefTable().allocateId(),
            0, action);
    }

    private byte[] buildDocumentBytes() {
        if (documentKey != null) {
            return TextEncoding.getInstance().encode(documentKey);
        }

        // Returning an empty array makes flush skip adding a stream.
        if (getDocumentActions().size() == 0) {
            return new byte[0];
        }

        MemoryStream buffer = new MemoryStream();
        // Appended content starts on a new line
        buffer.write(lineBreak, 0, ArrayView.wrap(lineBreak).getCount());
        TokenWriter writer = PdfObjectFactory.createPdfStreamSource(buffer);
        try {
            writer.seek(0L, 2);
            Iterator<Annotation3> it = documentActions.iterator();
            while (it.hasNext()) {
                Annotation3 action = it.next();
                // The page is set on Annotation3 before each item writes, so every item's contents
                // are written against the current page.
                Annotation3.setDocument(document.page);
                action.getContents().writeTo(writer);
            }
            // Closing inside the try completes the writer's output before the buffer is read;
            // dispose runs in finally even when writing throws.
            writer.close();
        } finally {
            writer.dispose();
        }
        return buffer.toByteArray();
    }

    private byte[] buildPendingBytes() {
        if (pendingKey != null) {
            return TextEncoding.getInstance().encode(pendingKey);
        }

        if (getPendingActions().size() == 0) {
            return new byte[0];
        }

        MemoryStream buffer = new MemoryStream();
        TokenWriter writer = PdfObjectFactory.createPdfStreamSource(buffer);
        try {
            writer.seek(0L, 2);
            Iterator<Annotation3> it = pendingActions.iterator();
            while (it.hasNext()) {
                Annotation3 action = it.next();
                Annotation3.setDocument(document.page);
                action.getContents().writeTo(writer);
            }
            writer.close();
        } finally {
            writer.dispose();
        }
        // Prepended content ends with a new line
        buffer.write(lineBreak, 0, lineBreak.length);
        buffer.flush();
        return buffer.toByteArray();
    }

    public void addPending(Annotation3 action) {
        // Inserting at index 0 reverses call order: adding A and then B writes B before A.
        pendingActions.insertAt(0, action);
    }

    public void addDocument(Annotation3 action) {
        // Appended in call order, so document items are written first to last.
        documentActions.appendItem(action);
    }

    public void addDocumentElement(ExtendedList items) {
        documentActions.appendAll(items);
    }

    public void addDocumentArray(Annotation3[] actions) {
        documentActions.appendAll(ArrayView.wrap(actions));
    }

    public GrowableArrayList getPendingActions() {
        return pendingActions;
    }

    public GrowableArrayList getDocumentActions() {
        return documentActions;
    }

    public void flush() {
        // With suspendDepth 1, two flush calls leave deferredCount at 2 and leave the page
        // untouched.
        if (suspendDepth > 0) {
            ++deferredCount;
            return;
        }

        PdfObject root = document.page.getPage().getContents();
        // One filter, one decoder and one dictionary are shared by both streams that flush may
        // create.
        Filter filter = FilterChain.byCode(2);
        ByteFilter decoder = SignatureUtil.createDigest(2);
        PdfDictionary2 dict = new PdfDictionary2(
            ValueConverter.coerceTo(root, Context2.class));

        // A single contents stream is turned into an array so streams can be put before and after it
        if (root.toArray() == null) {
            PdfArray arr = new PdfArray(ValueConverter.coerceTo(root, Context2.class));
            // Reuses the contents stream's existing indirect reference when it has one; otherwise
            // the stream is registered as a new indirect object.
            Node2 node = ValueConverter.coerceTo(document.page.getPage(), PageImpl.class).getContentsRaw().asIndirectObject();
            if (node == null) {
                node = wrapAction(root);
            }
            arr.addObject(node);
            ValueConverter.coerceTo(document.page, PdfObject.class).asDictionary()
                .putEntry("Contents", wrapAction(arr));
            // Contents is read again so that root refers to the new array for the inserts below.
            root = document.page.getPage().getContents();
        }

        byte[] pendingBytes = buildPendingBytes();
        if (pendingBytes != null && pendingBytes.length > 0) {
            PdfLazyStream stream = new PdfLazyStream(
                ValueConverter.coerceTo(root, Context2.class));
            stream.getAccessor().initialize(filter, dict,
                new MemoryStream(decoder.decode(pendingBytes)));
            // Index 0 puts the pending stream ahead of all existing content streams.
            root.toArray().insert(wrapAction(stream), 0);
        }

        byte[] docBytes = buildDocumentBytes();
        if (docBytes != null && docBytes.length > 0) {
            PdfLazyStream stream = new PdfLazyStream(
                ValueConverter.coerceTo(root, Context2.class));
            stream.getAccessor().initialize(filter, dict,
                new MemoryStream(decoder.decode(docBytes)));
            // Appending puts the document stream after all existing content.
            root.toArray().addObject(wrapAction(stream));
        }

        // Because both lists are emptied, a second flush with no new items adds no streams unless
        // pendingKey or documentKey is set.
        documentActions.clear();
        pendingActions.clear();
        document.clearContents();
    }
}

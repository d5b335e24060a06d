/*
 * Appends an incremental update after the existing file data. It stamps the Info object, writes
 * each used entry's object or packs compressed ones into one new object stream, then writes a
 * cross-reference section for those entries linked to the previous section through Prev. The
 * object stream lives in a field, so later writes on the same instance add to the same stream.
 * Nothing is written when there are no used entries.
 */
package app.pdf.linearize;

import app.collections3.ElementCollection;
import app.collections3.GrowableArrayList;
import app.convert.ArrayView;
import a.a.a.x5.b.a.array.DateTime;
import app.pdf.objects2.PdfObjectFactory;
import app.stream.filter.TokenWriter;
import app.value.ValueConverter;
import document.core.DocumentInfo;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.NodeTree;
import a.a.a.v5.pdfobject.ObjectStream;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfLazyStream;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Container2;
import pdf.structure.DocumentContext;
import pdf.structure.PageModel;
import pdf.syntax.ObjectWriter;
import pdf.xref.registry.XRefEntry;

public class IncrementalDocumentWriter extends BaseDocumentWriter {
    private NodeTree pageTreeRoot = null;

    @Override
    public void write(TokenWriter writer, DocumentContext context) {
        XRefEntry[] entryArray;
        PdfDictionary trailer;
        if (context.getXRefTable().getUsedEntries().length == 0) {
            return;
        }
        // Moves to the end of the file and writes a newline so the new objects start on their own
        // line.
        writer.seek(0, 2);
        writer.writeChar('\n');
        ObjectWriter objectWriter = PdfObjectFactory.createObjectSerializer();
        if (context.getInfo() != null) {
            DocumentInfo info = PdfObjectFactory.createCatalogMetadata(context);
            info.setCreator("Example Corp");
            // Unlike updateMetadata, the modification date is set unconditionally here.
            info.setModificationDateValue(DateTime.now().normalized());
            // Every direct Info value is reparented to Info, including one that already has a
            // parent.
            for (PdfObject obj : (ElementCollection<PdfObject>) context.getInfo().asDictionary().getValues()) {
                if (!obj.isIndirectObject()) {
                    obj.setParent(context.getInfo());
                }
            }
        }
        entryArray = context.getXRefTable().getUsedEntries();
        for (int i = 0; i < entryArray.length; i++) {
            XRefEntry entry = entryArray[i];
            Node2 obj = context.getXRefTable().getObject(entry.getId(), entry.getGeneration());
            if (obj != null) {
                NodeTree objStream = context.getXRefTable().getObjectStream(entry.getId());
                if (!(entry.isCompressed())) {
                    // An uncompressed object is written only when it is not held in an object
                    // stream, and its offset is stored on the entry.
                    if (objStream == null) {
                        long[] dataIndex = new long[]{0L};
                        objectWriter.writeStream(writer, obj, dataIndex);
                        entry.setOffset(dataIndex[0]);
                    }
                } else {
                    // Compressed objects are collected into one new object stream
                    if (pageTreeRoot == null) {
                        // Builds the stream once, under a freshly allocated id, with Type ObjStm
                        // and N and First both set to 0.
                        PdfLazyStream lazyStream = new PdfLazyStream(ValueConverter.coerceTo(context, Context2.class));
                        IndirectObject lazyStractObject = new IndirectObject(ValueConverter.coerceTo(context, Context2.class), context.getXRefTable().allocateId(), 0, lazyStream);
                        lazyStractObject.asDictionary().putEntry("Type", new PdfName("ObjStm"));
                        lazyStractObject.asDictionary().putEntry("N", new PdfNumber(0d));
                        lazyStractObject.asDictionary().putEntry("First", new PdfNumber(0d));
                        pageTreeRoot = new ObjectStream(lazyStractObject);

                    }
                    pageTreeRoot.addNode(obj);
                    // Points the object's xref entry at the new stream's index so the xref section
                    // marks it as stored there.
                    obj.getXRefEntry().setStreamObjectId(pageTreeRoot.getSource().getIndex());
                }
            }
        }
        if (pageTreeRoot != null) {
            pageTreeRoot.clear();
            long[] dataIndex = new long[]{0L};
            objectWriter.writeStream(writer, pageTreeRoot.getSource(), dataIndex);
            long localOffsetIndex = dataIndex[0];
            // The stream's own entry gets its offset here; that entry is appended to the listed
            // entries below.
            pageTreeRoot.getSource().getXRefEntry().setOffset(localOffsetIndex);
        }
        trailer = PdfObjectFactory.createTrailer(context);
        ElementCollection<XRefEntry> entryIndex = ArrayView.wrap(entryArray);
        if (pageTreeRoot != null) {
            // When an object stream was written, its entry is appended after the used entries so
            // the new section includes it.
            GrowableArrayList combined = new GrowableArrayList();
            entryIndex = combined;
            combined.appendAll(ArrayView.wrap(entryArray));
            combined.appendItem(pageTreeRoot.getSource().getXRefEntry());
        }
        Container2 stream = PdfObjectFactory.createXrefSectionFromEntries(context, trailer, entryIndex);
        PageModel fileCache = (PageModel) context;
        Container2 prevXref = (Container2) fileCache.getXrefSections().itemAt(0);
        // Prev is taken from the length of the section stored in slot 0.
        stream.getTrailer().putEntry("Prev", PdfObjectFactory.createLongNumber(prevXref.getLength()));
        PdfObjectFactory.createObjectSerializer().writeObject(writer, stream);
        // The new section replaces slot 0, so a later incremental write sets Prev from this one.
        fileCache.getXrefSections().setAt(0, stream);
    }

}

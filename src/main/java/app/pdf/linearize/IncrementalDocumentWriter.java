package app.pdf.linearize;

import app.collections3.ElementCollection;
import app.collections3.GrowableArrayList;
import app.convert.ArrayView;
import app.convert.DateTime;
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
import pdf.pdfobject.PdfNode;
import pdf.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfObject;
import pdf.pdfobject.PdfObjectContext;
import pdf.pdfobject.XrefSection;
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
        if (context.getXrefRegistry().getUsedEntries().length == 0) {
            return;
        }
        writer.writeHeader(0, 2);
        writer.writeChar('\n');
        ObjectWriter objectWriter = PdfObjectFactory.createStandardEncryption();
        if (context.getState() != null) {
            DocumentInfo info = PdfObjectFactory.createMetadata(context);
            info.setCreator("Example Corp");
            info.setModificationDateValue(DateTime.now().normalized());
            for (PdfObject obj : context.getState().asDictionary().getItems()) {
                if (!obj.isCached()) {
                    obj.setParent(context.getState());
                }
            }
        }
        entryArray = context.getXrefRegistry().getUsedEntries();
        for (int i = 0; i < entryArray.length; i++) {
            XRefEntry entry = entryArray[i];
            PdfNode obj = context.getXrefRegistry().getObject(entry.getId(), entry.getGeneration());
            if (obj != null) {
                NodeTree objStream = context.getXrefRegistry().getObjectStream(entry.getId());
                if (!(entry.isCompressed())) {
                    if (objStream == null) {
                        long[] dataIndex = new long[]{0L};
                        objectWriter.writeStream(writer, obj, dataIndex);
                        entry.setOffset(dataIndex[0]);
                    }
                } else {
                    // Compressed objects are collected into one new object stream
                    if (pageTreeRoot == null) {
                        PdfLazyStream lazyStream = new PdfLazyStream(ValueConverter.coerceTo(context, PdfObjectContext.class));
                        IndirectObject lazyStractObject = new IndirectObject(ValueConverter.coerceTo(context, PdfObjectContext.class), context.getXrefRegistry().allocateId(), 0, lazyStream);
                        lazyStractObject.asDictionary().setEntry("Type", new PdfName(""));
                        lazyStractObject.asDictionary().setEntry("", new PdfNumber(0d));
                        lazyStractObject.asDictionary().setEntry("First", new PdfNumber(0d));
                        pageTreeRoot = new ObjectStream(lazyStractObject);

                    }
                    pageTreeRoot.addNode(obj);
                    obj.getFilterInfo().setStreamObjectId(pageTreeRoot.getSource().getIndex());
                }
            }
        }
        if (pageTreeRoot != null) {
            pageTreeRoot.clear();
            long[] dataIndex = new long[]{0L};
            objectWriter.writeStream(writer, pageTreeRoot.getSource(), dataIndex);
            long localOffsetIndex = dataIndex[0];
            pageTreeRoot.getSource().getFilterInfo().setOffset(localOffsetIndex);
        }
        trailer = PdfObjectFactory.createTrailer(context);
        ElementCollection<XRefEntry> entryIndex = ArrayView.wrap(entryArray);
        if (pageTreeRoot != null) {
            GrowableArrayList combined = new GrowableArrayList();
            entryIndex = combined;
            combined.appendAll(ArrayView.wrap(entryArray));
            combined.appendItem(pageTreeRoot.getSource().getFilterInfo());
        }
        XrefSection stream = PdfObjectFactory.createFilteredContentStream(context, trailer, entryIndex);
        PageModel fileCache = (PageModel) context;
        XrefSection prevXref = (XrefSection) fileCache.getFilter().itemAt(0);
        stream.getSubtype().putEntry("Prev", PdfObjectFactory.createLongNumber(prevXref.getLength()));
        PdfObjectFactory.createStandardEncryption().writeObject(writer, stream);
        fileCache.getFilter().setItem(0, stream);
    }

}

/*
 * Rewrites the whole document from offset zero: header, metadata update, object bodies, then a
 * cross-reference section with trailer and ID array. It first loads every xref entry and empties
 * the object streams of compressed entries. Each entry that reaches the write branch gets its body
 * written and its offset recorded. Entries collected as unwritten are either removed from a valid
 * table or, for an invalid table, gaps from 1 to the entry count are filled with null objects. The
 * ID array comes from the base class's computeTrailerId.
 */
package app.pdf.linearize;

import app.collections4.ObjectList;
import app.pdf.objects2.PdfObjectFactory;
import app.stream.filter.TokenWriter;
import app.value.ValueConverter;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.NodeTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNull;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfString;
import a.a.a.v5.pdfobject.Container2;
import pdf.structure.DocumentContext;
import pdf.syntax.ObjectWriter;
import pdf.xref.registry.XRefEntry;
import pdf.xref.registry.XrefObjectRegistry;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FullDocumentWriter extends BaseDocumentWriter {
    private static final Logger logger = Logger.getLogger(FullDocumentWriter.class.getName());

    static {
        logger.setUseParentHandlers(false);
    }


    @Override
    public void write(TokenWriter writer, DocumentContext context) {
        PdfDictionary trailer;
        // The output starts at the beginning, so any existing bytes are overwritten from offset
        // zero.
        writer.seek(0, 0);
        ObjectWriter objectWriter = PdfObjectFactory.createObjectSerializer();
        objectWriter.writeObject(writer, context.getHeader());
        // For a read-only context, the style info is released from the xref table before any
        // object is written.
        if (context.isReadOnly() && context.getStyleInfo() != null) {
            context.getXRefTable().releaseObject(context.getStyleInfo());
        }
        updateMetadata(context);
        Iterable<XRefEntry> entries = context.getXRefTable().getEntries();
        // Copies the entries so the loading loop below runs over a fixed snapshot; the later loop
        // iterates the original iterable.
        ObjectList<XRefEntry> entryCollection = new ObjectList<>();
        for (XRefEntry entry : entries) {
            entryCollection.addItem(entry);
        }
        // Load every listed object once; failures are only logged
        for (int i = 0; i < entryCollection.size(); i++) {
            XRefEntry objectId = entryCollection.getItem(i);
            try {
                context.getXRefTable().getObject(objectId.getId(), objectId.getGeneration());
            } catch (RuntimeException ex) {
                logger.log(Level.INFO, "Exception occur", ex);
            }
        }
        // Clears the object stream of each compressed entry.
        for (XRefEntry objectId : context.getXRefTable().getCompressedEntries()) {
            NodeTree pdfObject = context.getXRefTable().getObjectStream(objectId.getId());
            if (pdfObject != null) {
                pdfObject.clear();
            }
        }
        ObjectList<XRefEntry> unwrittenEntries = new ObjectList<>();
        for (XRefEntry objectId : entries) {
            // An entry with generation 65535, inUse 1 and offset 0 is reset to inUse 0 and
            // generation 0. If it is uncompressed and its id is not 0, it then falls into the
            // write branch below.
            if (objectId.getGeneration() == 65535 && objectId.getInUse() == 1) {
                if (objectId.getOffset() == 0) {
                    objectId.setInUse(0);
                    objectId.setGeneration(0);
                }
            }
            // Compressed entries with a stream id, entries with inUse 1 and id 0 take this branch.
            // Those with inUse other than 1 are skipped, and the remaining ones go to
            // unwrittenEntries.
            if ((objectId.getStreamObjectId() != 0 && objectId.isCompressed()) || objectId.getInUse() == 1 || objectId.getId() == 0) {
                if (objectId.getInUse() != 1) {
                    continue;
                }
            } else {
                Node2 obj = null;
                try {
                    obj = context.getXRefTable().getObject(objectId.getId(), objectId.getGeneration());
                } catch (RuntimeException ex) {
                    logger.log(Level.INFO, "Exception occur", ex);
                    // On failure, the registry rescans the objects once and the lookup is retried;
                    // a second failure is only logged and leaves obj null.
                    ValueConverter.coerceTo(context.getXRefTable(), XrefObjectRegistry.class).scanObjects();
                    try {
                        obj = context.getXRefTable().getObject(objectId.getId(), objectId.getGeneration());
                    } catch (RuntimeException e2) {
                        logger.log(Level.INFO, "Exception occur", e2);
                    }
                }
                if (obj != null) {
                    // The one-element array receives the offset at which writeStream placed the
                    // object, and that offset is stored on the entry.
                    long[] dataIndex = new long[]{0L};
                    objectWriter.writeStream(writer, obj, dataIndex);
                    objectId.setOffset(dataIndex[0]);
                    continue;
                }
                // An object that cannot be loaded is simply skipped, except in PDF/A, where its
                // entry is queued as unwritten.
                if (!context.isPdfA()) {
                    continue;
                }
            }
            unwrittenEntries.addItem(objectId);
        }

        if (context.getXRefTable().isValid()) {
            for (XRefEntry id : unwrittenEntries) {
                context.getXRefTable().getEntries().remove(id);
            }
        } else {
            // For an invalid table, each id from 1 to the entry count with no generation-0 entry
            // gets a new IndirectObject holding PdfNull.
            for (int i = 1; i <= context.getXRefTable().getEntryCount(); i++) {
                if (context.getXRefTable().getEntries().findEntry(i, 0) == null) {
                    new IndirectObject(ValueConverter.coerceTo(context.getCatalog(), Context2.class), i, 0, new PdfNull());
                }
            }
        }
        trailer = PdfObjectFactory.createTrailer(context);
        computeTrailerId(context);
        // Without an encryption dictionary, the entry is removed and rebuilt from the two IDs;
        // with one, the existing entry is left as it is.
        if (trailer.getEntryByName("") != null && context.getTrailerEncryptDictionary() == null) {
            trailer.remove("");
        }
        if (context.getTrailerEncryptDictionary() == null) {
            trailer.putEntry("", new PdfArray(context.getCatalog(), new PdfObject[]{new PdfString(context.getCatalog(), getDocumentId()), new PdfString(context.getCatalog(), getInstanceId())}));
        }
        Container2 stream = PdfObjectFactory.createXrefSection(context, trailer);
        PdfObjectFactory.createObjectSerializer().writeObject(writer, stream);
    }
}

/*
 * Serializes PDF objects to a TokenWriter by finding a writer for each object's decoder type and
 * delegating to it, adding separators between consecutive objects. The decoder-to-writer cache is
 * filled lazily from each object's own serializer. previousKind carries the kind of the last
 * object written from one call to the next, so spacing depends on the order of calls on the same
 * instance, and the first object never gets a leading space. After writing, an indirect object is
 * marked not dirty.
 */
package pdf.syntax;

import a.a.a.v5.pdfobject.PdfObject;
import app.collections3.DoubleHashTable;
import app.pdf.graph.SignatureUtil;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import app.value.ValueConverter;
import pdf.structure.CharRules;

public class ObjectSerializer implements ObjectWriter {

    /**
     * Kind of the last object written; 0 means nothing has been written yet.
     */
    private int previousKind;
    private boolean flagged;
    /**
     * Maps a decoder type to the ObjectWriter found for it. writeArray locks on its sync root.
     */
    private DoubleHashTable contextCache;


    public ObjectSerializer() {
        this.contextCache = new DoubleHashTable();
        this.flagged = false;
        this.previousKind = 0;
    }

    @Override
    public void writeObject(TokenWriter writer, PdfObject pdfObject) {
        writeValue(writer, pdfObject, false, new long[]{0L});
    }

    /**
     * Only the first element is type-checked, and its serializer writes the whole array while the
     * cache's sync root is held. The flagged state is passed on when that serializer is a
     * FlagSink. A ClassCastException becomes a SerializationException.
     */
    @Override
    public void writeArray(TokenReader token_reader, PdfObject[] pdfObjects) {
        try {
            if (!(pdfObjects[0] instanceof ObjectReader)) {
                throw new SerializationException();
            }

            synchronized (this.contextCache.getSyncRoot()) {
                ValueConverter.coerceTo(pdfObjects[0], ObjectReader.class);
                ObjectWriter writer = pdfObjects[0].getSerializer();
                FlagSink setFlag_ = ValueConverter.coerceTo(writer, FlagSink.class);
                if (setFlag_ != null) {
                    setFlag_.setFlag(isFlagged());
                }

                writer.writeArray(token_reader, pdfObjects);
            }
        } catch (ClassCastException e) {
            throw new SerializationException(e.getMessage());
        }
    }

    @Override
    public void writeStream(TokenWriter writer, PdfObject pdfObject, long[] file_length) {
        // The length out-parameter is zeroed before the delegate writes.
        file_length[0] = 0L;
        writeValue(writer, pdfObject, true, file_length);
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public void writeValue(TokenWriter writer, PdfObject pdfObject, boolean asStream, long[] fileLength) {
        try {
            if (!(pdfObject instanceof ObjectReader)) {
                throw new SerializationException();
            }

            ObjectReader reader = ValueConverter.coerceTo(pdfObject, ObjectReader.class);
            ObjectWriter local_serializer = ValueConverter.coerceTo(contextCache.get(reader.getDecoder()), ObjectWriter.class);

            if (local_serializer == null) {
                local_serializer = pdfObject.getSerializer();
                contextCache.add(reader.getDecoder(), local_serializer);
            }

            int context_size = writer.getContext().size();
            int currentKind = reader.getKind();
            int previousKind = this.previousKind;
            // A space is needed only when the current kind is not 6, 7, 3 or 2 and the previous
            // kind is 5, 1, 10 or 3, or 8 with a non-empty operand stack. Example: previous kind
            // 10, current kind 10 and last byte '7' write one space, while a last byte of ' '
            // writes none.
            boolean flag2 = currentKind != 6
                    && currentKind != 7
                    && currentKind != 3
                    && currentKind != 2
                    && previousKind != 0
                    && (previousKind == 8 && context_size > 0
                    || previousKind == 5
                    || previousKind == 1
                    || previousKind == 10
                    || previousKind == 3);

            if (flag2) {
                if (!CharRules.isDelimiter((char) (writer.lastByte() & 255))
                        && ' ' != (char) (writer.lastByte() & 255)) {
                    writer.writeString(SignatureUtil.repeatChar(' ', 1));
                }
            }

            // Kind 8 with an empty operand stack starts on a new line unless the last byte written
            // is a delimiter.
            if (reader.getKind() == 8
                    && context_size == 0
                    && !CharRules.isDelimiter((char) (writer.lastByte() & 255))) {
                writer.writeString("\r\n");
            }

            if (asStream) {
                local_serializer.writeStream(writer, pdfObject, fileLength);
            } else {
                local_serializer.writeObject(writer, pdfObject);
            }

            if (pdfObject.isIndirectObject()) {
                pdfObject.asIndirectObject().setDirty(false);
            }

            // Recorded only after a successful write, so an exception leaves the earlier kind in
            // place.
            this.previousKind = reader.getKind();
        } catch (ClassCastException ex) {
            throw new SerializationException(ex.getMessage());
        }
    }

    public void setFlagged(boolean flag) {
        this.flagged = flag;
    }
}

package app.crypto;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import app.pdf.core.document.parser.StringSupport;
import app.crypto2.PdfEncryptor;
import app.convert.AllocationLimitError;
import app.convert.NotImplementedException;
import app.io4.MemoryStream;
import app.io4.SeekableStream;

abstract class CryptHandlerImpl
  implements CryptHandler {

    private String documentId;
    private Context2 document;
    private PdfDictionary trailer;
    private EncryptionOptions permissions;
    private PdfEncryptor stringFilter;
    private PdfEncryptor streamFilter;

    /**
     * <p>Encrypts the given string when an encryption
     * filter is set and the object has a parent.</p>
     *
     * @param value   the string to be encrypted.
     * @param context the object the string belongs to.
     * @return the encrypted string or <code>value</code>.
     */
    @Override
    public String encryptString(final String value,
        final PdfObject context) {
        // Returns value unchanged when no filter is set, when the context has no parent, or when
        // value equals the literal below. Context itself must not be null.
        return streamFilter != null && context.getParent() != null
            && !"UnknownVal".equals(value)
            ? StringSupport.fromBytes(StringSupport.escape(streamFilter.encrypt(
                StringSupport.toBytes(value),
                context.getParent().getIndex(),
                context.getParent().getGeneration())))
            : value;
    }

    /**
     * <p>Encrypts the given bytes.</p>
     *
     * @param target  the bytes to be encrypted.
     * @param context the object the bytes belong to.
     * @return the encrypted bytes or <code>target</code>.
     */
    @Override
    public byte[] encryptBytes(final byte[] target,
        final PdfObject context) {
        if (streamFilter == null) {
            // nothing is encrypted
            // without an encryption filter
            return target;
        }
        // With a filter set, the context must have a parent, because its index and level are read.
        return streamFilter.encrypt(target,
            context.getParent().getIndex(),
            context.getParent().getGeneration());
    }

    /**
     * <p>Gets whether an encryption filter is set.</p>
     *
     * @return <code>true</code> if data is encrypted.
     */
    @Override
    public boolean isEncrypted() {
        // Only the stream slot decides this, so setEnabled(false) reports false while the string
        // slot may still decrypt.
        return streamFilter != null;
    }

    /**
     * <p>Decrypts the given bytes.</p>
     *
     * @param target   the bytes to be decrypted.
     * @param context  the object the bytes belong to.
     * @return the decrypted bytes or <code>target</code>.
     */
    public byte[] decryptBytes(final byte[] target,
        final PdfObject context) {
        if (stringFilter == null) {
            // nothing is decrypted
            // without a decryption filter
            return target;
        }
        // Like encryptBytes, this needs a context with a parent once a filter is set.
        return stringFilter.decrypt(target,
            context.getParent().getIndex(),
            context.getParent().getGeneration());
    }

    /**
     * <p>Gets the filter used for decryption.</p>
     *
     * @return the filter or <i>null</i>.
     */
    public PdfEncryptor getStringFilter() {
        return stringFilter;
    }

    /**
     * <p>Sets the document identifier.</p>
     *
     * @param id a <code>String</code> object.
     */
    @Override
    public void setId(final String id) {
        documentId = id;
    }

    /**
     * <p>Gets the document identifier, taking it from
     * the document when none was set.</p>
     *
     * @return <code>documentId</code>.
     */
    @Override
    public String getId() {
        if (documentId == null) {
            // The document prefix is taken on first use and cached, so a document must be set
            // before the first call unless setId was called.
            documentId = document.getPrefix();
        }
        return documentId;
    }

    /**
     * <p>Decrypts the given string.</p>
     *
     * @param value  the string to be decrypted.
     * @param context the object the string belongs to.
     * @return the decrypted string or <code>value</code>
     * when there is no decryption filter.
     */
    @Override
    public String decryptString(final String value,
        final PdfObject context) {
        if (stringFilter == null) {
            return value;
        }
		  return StringSupport.fromBytes(
				  decryptBytes(
						  StringSupport.toBytes(value), context));
    }

    /**
     * <p>Returns a stream holding the encrypted contents
     * of the given stream.</p>
     *
     * @param data    the stream to be encrypted.
     * @param context the object the stream belongs to.
     * @return an encrypted stream or <code>data</code>
     * when there is no encryption filter.
     */
    @Override
    public SeekableStream encryptStream(final SeekableStream data,
        final PdfObject context) {
        if (streamFilter == null) {
            return data;
        }
        try {
            // The whole stream is read from the start into one array, and the length is cast to
            // int.
            data.seek(0L, 0);
            int length = (int)data.getLength();
            byte[] stream = new byte[length];
            data.read(stream, 0, length);
            SeekableStream result = new MemoryStream(
				 encryptBytes(stream, context));
            // The new stream is rewound so callers read from its start.
            result.seek(0L, 0);
            return result;
        }
        catch (final AllocationLimitError x) {
            // An allocation that is too large comes back as NotImplementedException, not as the
            // original error.
            throw new NotImplementedException("Encryption of huge streams is not implemented.");
        }
    }

    /**
     * <p>Returns a stream holding the decrypted contents
     * of the given stream.</p>
     *
     * @param data    the stream to be decrypted.
     * @param context the object the stream belongs to.
     * @return a decrypted stream or <code>data</code>
     * when there is no decryption filter.
     */
    @Override
    public SeekableStream decryptStream(final SeekableStream data,
        final PdfObject context) {
        if (stringFilter == null) {
            return data;
        }
        try {
            data.seek(0L, 0);
            int length = (int)data.getLength();
            byte[] stream = new byte[length];
            data.read(stream, 0, length);
            SeekableStream result = new MemoryStream(
				 decryptBytes(stream, context));
            result.seek(0L, 0);
            return result;
        }
        catch (final AllocationLimitError x) {
            throw new NotImplementedException("Decryption of huge streams is not implemented.");
        }
    }

    /**
     * <p>Sets the filter used for decryption.</p>
     *
     * @param value the filter or <i>null</i>.
     */
    public void setStringFilter(final PdfEncryptor value) {
        stringFilter = value;
    }

    /**
     * <p>Sets the filter used for encryption.</p>
     *
     * @param value the filter or <i>null</i>.
     */
    public void setStreamFilter(final PdfEncryptor value) {
       // setEnabled replaces only this slot, so turning encryption off leaves decryption in place.
       streamFilter = value;
    }

    /**
     * <p>Sets the permissions.</p>
     *
     * @param value   a <code>EncryptionOptions</code> instance.
     */
    public void setPermissions(final EncryptionOptions value) {
        permissions = value;
    }

    /**
     * <p>Sets the trailer dictionary.</p>
     *
     * @param value   the trailer dictionary.
     */
    public void setTrailer(final PdfDictionary value) {
        trailer = value;
    }

    /**
     * <p>Sets the document.</p>
     *
     * @param value  the document.
     */
    public void setDocument(final Context2 value) {
        document = value;
    }

    /**
     * <p>Gets the trailer dictionary.</p>
     *
     * @return the trailer dictionary.
     */
    public PdfDictionary getTrailer() {
        return trailer;
    }

    /**
     * <p>Gets the document.</p>
     *
     * @return the document.
     */
    public Context2 getDocument() {
        return document;
    }
}

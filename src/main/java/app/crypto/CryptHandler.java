package app.crypto;

import a.a.a.v5.pdfobject.PdfObject;
import app.io4.SeekableStream;

/**
 * <p>The <code>CryptHandler</code> interface defines the
 * security-related methods in an adapter for protected
 * documents.</p>
 */
public interface CryptHandler {
    /**
     * <p>Gets whether the document is encrypted.</p>
     *
     * @return <code>true</code> if an encryption filter is set.
     */
    boolean isEncrypted();

    /**
     * <p>Sets the document identifier.</p>
     *
     * @param id the document identifier.
     */
    void setId(String id);

    /**
     * <p>Gets the document identifier associated with this document.</p>
     *
     * @return the actual identifier of the document.
     */
    String getId();

    /**
     * <p>Sets whether to encrypt the document.</p>
     *
     * @param enable
     * <code>true</code> if encrypt all objects.
     */
    void setEnabled(boolean enable);

    /**
     * <p>Encrypts the given bytes.</p>
     *
     * @param data   the bytes to be encrypted.
     * @param object the object the bytes belong to.
     * @return the encrypted bytes, or <code>data</code>
     *   when nothing is encrypted.
     */
    byte[] encryptBytes(byte[] data, PdfObject object);

    /**
     * <p>Encrypts the given string.</p>
     *
     * @param data   the string to be encrypted.
     * @param object the object the string belongs to.
     * @return the encrypted string, or <code>data</code>
     *   when nothing is encrypted.
     */
    String encryptString(String data, PdfObject object);

    /**
     * <p>Decrypts the given string.</p>
     *
     * @param data   the string to be decrypted.
     * @param object the object the string belongs to.
     * @return the decrypted string, or <code>data</code>
     *   when nothing is decrypted.
     */
    String decryptString(String data, PdfObject object);

    /**
     * <p>Returns a stream holding the encrypted contents
     *   of the given stream.</p>
     *
     * @param data   the stream to be encrypted.
     * @param object the object the stream belongs to.
     * @return an encrypted stream.
     */
    SeekableStream encryptStream(SeekableStream data, PdfObject object);

    /**
     * <p>Returns a stream holding the decrypted contents
     *   of the given stream.</p>
     *
     * @param data   the stream to be decrypted.
     * @param object the object the stream belongs to.
     * @return a decrypted stream.
     */
    SeekableStream decryptStream(SeekableStream data, PdfObject object);
}

/*
 * create reads the trailer's encryption dictionary, picks the handler by its Filter name and
 * initializes it, and subclasses fill the key fields. encrypt and decrypt then use the crypt mode
 * from SecurityParams to choose one of three paths: RC4 with a per-object key, AES with a salted
 * per-object key, or AES with the file key itself.
 */
package pdf.encryption2;

import a.a.a.v5.pdfobject.PdfDictionary;
import app.pdf.graph.SignatureUtil;
import com.privetor.sdk.pdf.fontmatch.FontResolver;
import crypto.dsa.BlockCipher;
import crypto.dsa.Md5Provider;
import pdf.security.pubkey.PublicKeySecurityHandler;

import java.security.SecureRandom;

/**
 * Base of the PDF security handlers. It holds the values read from or written to the encryption
 * dictionary and encrypts and decrypts the strings and streams of one object with the file key
 * (PDF 32000-1, 7.6.2, algorithm 1; ISO 32000-2, 7.6.3.3 for AESV3).
 */
public abstract class BaseSecurityHandler
{
    /**
     * Supplies the trailer and the crypt mode that create and the key methods read.
     */
    private final SecurityParams context;

    /** The hash the handler computes its keys with. */
    protected BlockCipher cipher;
    /** R of the encryption dictionary. */
    protected byte securityRevision;
    /** U. */
    protected byte[] userHash;
    /** O. */
    protected byte[] userKey;
    /** UE as read. */
    protected byte[] ownerEncryptedKey;
    /** OE as read. */
    protected byte[] ownerHash;
    /** Perms as read. */
    protected byte[] ownerKey;
    /** The random file key of a new revision 5 or 6 dictionary. */
    protected byte[] userEncryptedKey;
    /** The key that strings and streams are encrypted with. */
    protected byte[] fileKey;
    /**
     * Metadata is encrypted unless a subclass clears this.
     */
    protected boolean encryptMetadata = true;
    /** Length in bits, when the dictionary gives one other than 40 and 128. */
    protected int keyLength;

    protected BaseSecurityHandler(SecurityParams context)
    {
        this.context = context;
    }

    /**
     * The handler that the document's encryption dictionary names (Standard, or Adobe.PubSec for
     * public-key security), initialized. A document without a dictionary gets the standard
     * handler, which builds a new one.
     */
    public static BaseSecurityHandler create(SecurityParams params)
    {
        PdfDictionary encrypt = params.getTrailer().getEncryptDictionary();
        // A missing dictionary, or one without Filter, is handled as Standard; the Filter value is
        // compared through its toString.
        String filter = encrypt != null && encrypt.hasName("Filter") ? encrypt.getEntryByName("Filter").getValue().toString() : "Standard";
        BaseSecurityHandler handler;
        if ("Standard".equals(filter))
        {
            handler = new StandardSecurityHandler(params);
        }
        else if ("Adobe.PubSec".equals(filter))
        {
            handler = new PublicKeySecurityHandler(params);
        }
        else
        {
            throw new UnsupportedOperationException("Security handler " + filter);
        }
        // create always calls initialize before it returns the handler.
        handler.initialize();
        return handler;
    }

    public final SecurityParams getContext()
    {
        return this.context;
    }

    /**
     * Bytes of the file key: 5 for RC4 40-bit, the dictionary's length (16 unless given) for
     * RC4 128-bit and AESV2, and 32 for AESV3.
     */
    protected final int getKeyLength()
    {
        // Modes other than 0 and 3 divide a given bit length by 8, so 96 bits give 12 bytes; with
        // no length set, the result is 16.
        switch (this.context.getCryptMode())
        {
            case 0:
                return 5;
            case 3:
                return 32;
            default:
                return this.keyLength != 0 ? this.keyLength / 8 : 16;
        }
    }

    /**
     * Called by create right after construction.
     */
    public abstract void initialize();

    public abstract PdfDictionary getEncryptDictionary();

    /**
     * Encrypts data of object obj, generation gen. AES output starts with its random 16-byte
     * initialization vector.
     */
    public byte[] encrypt(byte[] data, int obj, int gen)
    {
        int mode = this.context.getCryptMode();
        if (mode == 0 || mode == 1)
        {
            // RC4 (modes 0 and 1) encrypts and decrypts with the same call, so encrypt and decrypt
            // share this branch.
            return FontResolver.arc4Crypt(data, this.objectKey(obj, gen, false));
        }
        byte[] iv = new byte[16];
        // A fresh random vector on each call makes equal plaintexts encrypt differently; it is
        // stored in front of the data so that decrypt can read it back.
        new SecureRandom().nextBytes(iv);
        // Mode 3 uses the file key unchanged; the other AES modes derive the salted per-object
        // key.
        byte[] encrypted = SignatureUtil.encryptBytes(data, iv, mode == 3 ? this.fileKey : this.objectKey(obj, gen, true), true);
        byte[] result = new byte[16 + encrypted.length];
        System.arraycopy(iv, 0, result, 0, 16);
        System.arraycopy(encrypted, 0, result, 16, encrypted.length);
        return result;
    }

    /**
     * Decrypts data of object obj, generation gen. AES data begins with the 16-byte initialization
     * vector; data shorter than that gives an empty result.
     */
    public byte[] decrypt(byte[] data, int obj, int gen)
    {
        int mode = this.context.getCryptMode();
        if (mode == 0 || mode == 1)
        {
            return FontResolver.arc4Crypt(data, this.objectKey(obj, gen, false));
        }
        // Only AES data is checked for length; RC4 data goes to arc4Crypt as given.
        if (data == null || data.length < 16)
        {
            return new byte[0];
        }
        byte[] iv = new byte[16];
        System.arraycopy(data, 0, iv, 0, 16);
        // The body is everything after the vector; 48 bytes of data leave 32.
        byte[] body = new byte[data.length - 16];
        System.arraycopy(data, 16, body, 0, body.length);
        return SignatureUtil.decryptBytes(body, iv, mode == 3 ? this.fileKey : this.objectKey(obj, gen, true), true);
    }

    /**
     * Algorithm 1: MD5 of the file key, the low three bytes of the object number and the low two
     * of the generation (low byte first), and for AES the bytes "sAlT"; the first n + 5 bytes of it,
     * at most 16.
     */
    private byte[] objectKey(int obj, int gen, boolean aes)
    {
        int n = this.fileKey.length;
        // With a 16-byte file key the input is 21 bytes for RC4, and 25 bytes for AES once the
        // salt is added.
        byte[] data = new byte[n + 5 + (aes ? 4 : 0)];
        System.arraycopy(this.fileKey, 0, data, 0, n);
        // Object and generation numbers go in low byte first; object 258 with generation 1 gives
        // 02 01 00 01 00.
        data[n] = (byte) obj;
        data[n + 1] = (byte) (obj >> 8);
        data[n + 2] = (byte) (obj >> 16);
        data[n + 3] = (byte) gen;
        data[n + 4] = (byte) (gen >> 8);
        if (aes)
        {
            // The four salt bytes are added only for AES.
            data[n + 5] = 0x73;
            data[n + 6] = 0x41;
            data[n + 7] = 0x6C;
            data[n + 8] = 0x54;
        }
        byte[] hash = new Md5Provider().computeHash(data);
        // A 5-byte file key gives a 10-byte object key; any file key of 11 bytes or more gives the
        // full 16.
        int length = Math.min(n + 5, 16);
        byte[] key = new byte[length];
        System.arraycopy(hash, 0, key, 0, length);
        return key;
    }
}

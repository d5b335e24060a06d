package app.crypto;

import app.crypto.error.EncryptionException;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfString;
import app.pdf.core.document.parser.StringSupport;
import app.crypto2.PdfEncryptor;
import app.convert.ArgumentNullException;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.LaggedFibonacciRandom;
import crypto.dsa.BlockCipher;
import crypto.dsa.Md5Provider;
import app.pdf.graph.SignatureUtil;

/**
 * <p>The <code>EncryptionWriter</code> class sets up
 * the crypt filters of a given document.</p>
 */
public class EncryptionWriter
  extends CryptHandlerImpl {

    /**
     * <p>The default constructor creates a protection
     * class using the specified document and trailer
     * dictionary.</p>
     *
     * @param proxy      an origin for all objects.
     * @param trailer    the trailer dictionary.
     * @param identifier a document identifier or <i>null</i>.
     * @exception ArgumentNullException
     *          the proxy or trailer is <i>null</i>.
     */
    public EncryptionWriter(final Context2 proxy,
        final PdfDictionary trailer, final String identifier) {
        // validate the arguments
        if (proxy == null) {
            throw new ArgumentNullException("trailerable");
        }
        if (trailer == null) {
            throw new ArgumentNullException("trailer");
        }
        // set the primary properties of this
        // algorithm implementation
        setDocument(proxy);
        // The document and trailer are set before buildCryptFilter, which reads both, and the
        // identifier before it, since getId is passed on.
        setTrailer (trailer);
        if (identifier != null) {
            setId(identifier);
        }
        // one crypt filter serves for both
        // string and stream data
        setStringFilter(buildCryptFilter());
        // Both slots hold the same encryptor. If the document has no dictionary for the
        // permissions entry, both are null and nothing is encrypted or decrypted.
        setStreamFilter(getStringFilter());
    }

    /**
     * <p>Ensures that the document identifier is defined.</p>
     *
     * @param trailer the trailer dictionary.
     */
    public static void ensureId(final PdfDictionary trailer) {
        // if the id array does not exist
        // we create it ourselves
        ObjectTree idArray = trailer.hasName("ID")
            ? trailer.getEntryByName("ID").toArray() : null;
        // A missing ID entry and an empty ID array are treated alike: any entry is removed and a
        // new one written.
        if (idArray == null || idArray.getCount() == 0) {
            // remove the empty entry
            trailer.remove("ID");
            long time;
            long seed;
            long temp;
            // ticks since 0001-01-01 turned into
            // milliseconds since the Unix epoch
            temp = (DateTime.now().toUniversalTime().toTicks() -
                621355968000000000L) / 10000L;
            BlockCipher cipher = new Md5Provider();
            time = (DateTime.now().toUniversalTime().toTicks() -
                621355968000000000L) / 10000L;
            // The random seed makes two identifiers created in the same millisecond differ.
            seed = new LaggedFibonacciRandom().nextInt();
            // hash the time and seed values into the identifier
            String code = StringSupport.fromBytes(
                cipher.computeHash(StringSupport.toBytes(
                    SignatureUtil.concatObjects(
                        time, "+", seed, "+", temp))));
            // add a two element array as an object in the trailer
            trailer.putEntry("ID", new PdfArray(trailer,
                new PdfObject[] {
                new PdfString(trailer, code),
                new PdfString(trailer, code) }));
        }
    }

    /**
     * <p>Sets whether to encrypt, or not, the document.</p>
     *
     * @param enable
     * <code>true</code> if encrypt all objects.
     */
    @Override
    public void setEnabled(final boolean enable) {
        // simply choose one of the filters
        // to be applied or not
        setStreamFilter(enable ? buildCryptFilter() : null);
    }

    /**
     * <p>Builds the crypt filter from the permissions entry
     * and the document identifier.</p>
     *
     * @return a crypt service or <i>null</i> when the document
     * has no dictionary to read the permissions from.
     */
    public PdfEncryptor buildCryptFilter() {
        byte[] key = null;
        // retrieve the dictionary holding the permissions entry
        PdfDictionary encryptDict = getDocument().getEncryptDictionary();
        if (encryptDict == null) {
            return null;
        }
        // get the document identifier
        // if one is defined in the trailer.
        if (getTrailer().hasName("ID")) {
            // The raw first element of the trailer ID serves as the key. Without an ID entry the
            // key stays null.
            key = StringSupport.toBytes(
                getTrailer().getEntryByName("ID").
                    toArray().getObjectAt(0).asStringObject().
                        getRawString());
        }
        PdfObject reference = encryptDict.getEntryByName("P");
        // A missing or direct P entry throws rather than building a filter.
        if (reference == null || !reference.isNumber()) {
            // a filter is not defined
            throw new UnsupportedOperationException();
        }
        reference.asNumber().getIntValue();
        long mask = reference.asNumber().getLongValue();
        // keep the low twelve bits of the permissions
        int size = (int) ((mask << 20 & 0xffffffffL) >> 20) - 4096;
        PdfEncryptor encryptor;
        try {
            encryptor = new PdfEncryptor(getDocument(), key,
                size, getId());
        }
        catch (final EncryptionException x) {
            // fall back to the whole permissions value
            encryptor = new PdfEncryptor(getDocument(),
                key, (int) mask, getId());
        }
        // The permissions record the reduced value even when the fallback used the full mask.
        setPermissions(new Permissions(size));
        return encryptor;
    }

}

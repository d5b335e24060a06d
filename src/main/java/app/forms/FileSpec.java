/*
 * Wraps a file specification given either as a dictionary or as a plain string. From a dictionary
 * it keeps the dictionary and its indirect object, wraps an optional Params dictionary from the EF
 * entry in an ElementHolder, and reads the FS name. From a string it keeps only the raw file name.
 * Getters read F and UF from the dictionary when there is one and fall back to the stored strings
 * otherwise; setters store the value and, when a dictionary exists, write it there too.
 */
package app.forms;

import java.util.logging.Logger;

import app.collections4.HashDictionary;
import app.convert.Disposable2;
import app.value.ValueConverter;
import document.core.PdfUtil;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfStream;
import a.a.a.v5.pdfobject.PdfString;

public final class FileSpec implements Disposable2 {

    private static final Logger LOG = Logger.getLogger(FileSpec.class.getName());
    static {
        FileSpec.LOG.setUseParentHandlers(false);
    }
    private boolean enabled = true;
    private String unicodeFileName;
    private String mimeType = null;
    private ElementHolder fileParams;
    private String fileSystemName;
    private boolean closed = false;
    private PdfDictionary dictionary;
    private String plainFileName;
    /**
     * Entries are queued as key to name text; flushPending writes each one into the dictionary as
     * a PdfName and then empties the map.
     */
    private HashDictionary<String, String> pendingEntries = new HashDictionary<String, String>();
    private int defaultLevel = 1;
    private Node2 stream;

    public FileSpec() {
    }

    public FileSpec(final PdfObject value) {
        if (value.asDictionary() != null) {
            this.dictionary = value.asDictionary();
            // Runs after dictionary is set and before stream is assigned, so getDictionary still
            // returns this dictionary and the queued entries go into it.
            this.flushPending();
            stream = value.asIndirectObject();
            final PdfDictionary fileStream = ValueConverter.coerceTo(dictionary.getEntryByName("EF"), PdfStream.class);
            if(fileStream != null) {
                // Params is looked up only when EF coerces to a non-null stream; otherwise
                // fileParams stays null.
                PdfDictionary params = ValueConverter.coerceTo(fileStream.getEntryByName("Params"), PdfDictionary.class);
                if (params != null)
                    fileParams = new ElementHolder(params);
            }
            if (dictionary.hasName("FS"))
                fileSystemName = dictionary.getItem("FS").asNamed().getName();
        } else if (value.asStringObject() != null) {
            plainFileName = value.asStringObject().getRawString();
        }
    }

    // Copies the pending entries into the dictionary as names.
    private void flushPending() {
        HashDictionary.KeyCollection.KeyEnumerator<String, String> enumerator = pendingEntries.getKeys().getEnumerator();
        try {
            while (enumerator.hasNext()) {
                String key = enumerator.next();
                getDictionary().putEntry(key, new PdfName(pendingEntries.get(key)));
            }
        } finally {
            // The enumerator is disposed only when it implements Disposable2, and this happens
            // even if putEntry throws.
            if (ValueConverter.isInstanceOf(enumerator, Disposable2.class))
                enumerator.dispose();
        }
        pendingEntries.clear();
    }

    public final PdfDictionary getDictionary() {
        // When the indirect object is set, its dictionary takes precedence over the dictionary
        // held directly.
        if (this.getStream() != null) {
            return this.getStream().asDictionary();
        }
        return this.dictionary;
    }

    public final Node2 getStream() {
        return this.stream;
    }

    public final String getFileName() {
        return (this.getDictionary() != null ?
                PdfUtil.getStringValue(this.getDictionary(), "F") :
                plainFileName);
    }

    public final String getUnicodeFileName() {
        return (this.getDictionary() != null ?
                PdfUtil.getStringValue(this.getDictionary(), "UF") :
                unicodeFileName);
    }

    @Override
    public final void dispose() {

    }

    public final void setMimeType(String value) {
        mimeType = value;
        // Only the embedded stream under EF then F receives the Subtype name; without an EF entry
        // the value is only kept in mimeType.
        if (getDictionary() != null && getDictionary().hasName("EF"))
        {
            getDictionary().getEntryByName("EF").asDictionary().getEntryByName("F").asStream().putEntry("Subtype",new PdfName(value));
        }

    }

    public final void setUnicodeFileName(String value) {
        unicodeFileName = value;
        if (getDictionary() != null)
            getDictionary().putEntry("UF",new PdfString(ValueConverter.coerceTo(getDictionary(), Context2.class), unicodeFileName));
    }
}

package image.jpeg;

import app.codec.image.AdobeMarker;
import app.codec.image.FrameHeader2;
import a.a.a.x5.decode.JfifThumbnail;
import app.document.DocumentPages;
import app.io.files.Stream;
import app.rdf.RdfDocument;
import xmp.error.XmpBaseException;

/**
 * Raised when information about the color model could not be extracted from a JPEG header.
 */
public class JpegColorModelException extends XmpBaseException {
    /**
     * These four fields are transient, so they are not serialized and are null in a deserialized
     * instance.
     */
    private final transient AdobeMarker adobeMarker;
    private final transient JfifThumbnail jfifThumbnail;
    private final transient DocumentPages documentPages;
    private final transient RdfDocument headerInfo;

    /**
     * Initialize new instance of the exception
     */
    public JpegColorModelException(FrameHeader2 frameHeader, Stream stream, AdobeMarker ex, JfifThumbnail profile, DocumentPages document, RdfDocument headerInfo) {
        super("Could extract information about color model from JPEG header");
        // Only these four arguments are stored; the parameter names differ from the field names.
        this.adobeMarker = ex;
        this.jfifThumbnail = profile;
        this.documentPages = document;
        this.headerInfo = headerInfo;
    }
}

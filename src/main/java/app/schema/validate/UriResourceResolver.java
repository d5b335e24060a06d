/*
 * Entity resolver that keeps the inherited URI resolution and opens absolute file URIs as Streams,
 * returning what StreamUtils.readAll reads from them. A null URI or a scheme other than file
 * yields an empty ByteArraySource. A requested type other than Stream, or a relative URI, is
 * rejected with an exception.
 */
package app.schema.validate;

import app.io.files.ByteArraySource;
import app.io.files.FileStream;
import app.io.files.Stream;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TypeInfo;
import app.lib.core.runtime.compat.system.array.Uri;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.schema.errors.types.UnsupportedTypeException;
import app.io3.StreamUtils;

public class UriResourceResolver extends EntityResolver {
    @Override
    public Uri resolve(Uri baseUri, String relativeUri) {
        return super.resolve(baseUri, relativeUri);
    }

    @Override
    public Object open(Uri absoluteUri, String role, TypeInfo ofObjectToReturn) {
        if (absoluteUri == null) {
            return new ByteArraySource();
        }
        // A null requested type defaults to Stream, so callers may omit it.
        if (ofObjectToReturn == null) {
            ofObjectToReturn = ValueConverter.typeOf(Stream.class);
        }
        if (!ofObjectToReturn.isSameType(ValueConverter.typeOf(Stream.class))) {
            throw new UnsupportedTypeException("This object type is not supported.");
        } else if (!absoluteUri.isAbsolute()) {
            throw new ArgumentException("uri must be absolute.", "absoluteUri");
        } else if (absoluteUri.getScheme().equals("file")) {
            if (StringUtils2.EMPTY.equals(absoluteUri.getHost())) {
                throw new ArgumentException("uri must be absolute.", "absoluteUri");
            }
            // Undo the escaping of the local path before opening the file.
            Stream stream = new FileStream(StringUtils2.replaceString(StringUtils2.replaceString(StringUtils2.replaceString(StringUtils2.replaceString(StringUtils2.replaceString(StringUtils2.replaceString(absoluteUri.getLocalPath(), "%3C", "<"), "%3E", ">"), "%23", "#"), "%22", "\""), "%20", " "), "%25", "%"), 3, 1, 131072);
            try {
                return StreamUtils.readAll(stream);
            } finally {
                stream.dispose();
            }
        } else {
            return new ByteArraySource();
        }
    }
}

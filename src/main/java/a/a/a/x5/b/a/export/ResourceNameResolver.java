/*
 * Resolves a resource name by returning the path unchanged and setting addBytes[0] to true, so
 * addBytes needs at least one element; the constructor ignores its stream.
 */
package a.a.a.x5.b.a.export;

import app.io.files.Stream;
import svg.image.SvgCodecAdapter;

public class ResourceNameResolver extends SvgCodecAdapter {

    public ResourceNameResolver(Stream stream)
    {
    }

    @Override
    public String decodeWithFlags(byte[] propertyName, int propertyOffset, String path, boolean[] addBytes)
    {
        addBytes[0] = true;
        return path;
    }
}

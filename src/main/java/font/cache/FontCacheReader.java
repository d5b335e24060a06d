/*
 * Reads the serialized font cache, a map from font file path to the FontInfo faces found in that
 * file, back from disk. Deserialization goes through an ObjectInputStream whose resolveClass
 * admits only the classes isCacheClass allows, so any other class in the stream fails the read.
 * I/O and missing-class errors are rethrown as DeserializationException. When no file exists, the
 * first map of the array given to the constructor is returned instead.
 */
package font.cache;

import app.io.FileOps;
import app.convert.DeserializationException;
import app.geometry.util.ExceptionGuard;
import app.io.files.FileStream;
import app.io.files.Stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;

final class FontCacheReader extends ExceptionGuard.ResultAction<HashMap<String, FontInfo[]>> {
    private String path;
    private HashMap[] maps;

    FontCacheReader(String path, HashMap[] maps) {
        this.path = path;
        this.maps = maps;
    }

    /**
     * Decides whether a class name from a stream descriptor may be loaded. Array brackets are
     * stripped first, a one-letter remainder is a primitive element code, and an L...; wrapper is
     * unwrapped. Example: [Lfont.cache.FontInfo; becomes font.cache.FontInfo, which lies directly
     * in FontInfo's package and passes; a class in a subpackage, or java.util.ArrayList, fails.
     */
    private static boolean isCacheClass(String name) {
        String n = name;
        while (n.startsWith("[")) {
            n = n.substring(1);
        }
        if (n.length() == 1) {
            return true;
        }
        if (n.startsWith("L") && n.endsWith(";")) {
            n = n.substring(1, n.length() - 1);
        }
        String pkg = FontInfo.class.getName();
        pkg = pkg.substring(0, pkg.lastIndexOf('.') + 1);
        if (n.startsWith(pkg) && n.indexOf('.', pkg.length()) < 0) {
            return true;
        }
        return n.equals("java.util.HashMap") || n.equals("java.lang.String") || n.equals("java.lang.Number")
                || n.equals("java.lang.Integer") || n.equals("java.lang.Long") || n.equals("java.lang.Short")
                || n.equals("java.lang.Byte") || n.equals("java.lang.Float") || n.equals("java.lang.Double")
                || n.equals("java.lang.Character") || n.equals("java.lang.Boolean")
                || n.equals("java.lang.Enum");
    }

    private static ObjectInputStream openObjectStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Rejecting here, before the class is loaded, raises InvalidClassException, an
                // IOException that readCache turns into DeserializationException.
                if (!isCacheClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in font cache");
                }
                return super.resolveClass(desc);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, FontInfo[]> readCache() {
        if (FileOps.fileExists(path)) {
            Stream reader = new FileStream(path, 3);
            try {
                @SuppressWarnings("resource")
                ObjectInputStream objReader = openObjectStream(reader.asInputStream());
                // The cast checks only that the root object is a HashMap; its key and value types
                // are erased and are not checked here.
                return (HashMap<String, FontInfo[]>) objReader.readObject();
            } catch (final IOException e) {
                throw new DeserializationException(e.getMessage());
            } catch (ClassNotFoundException e) {
                throw new DeserializationException(e.getMessage());
            } finally {
                // The file stream is disposed on success and on failure alike.
                reader.dispose();
            }
        }

        // With no cache file, the caller's default map is returned as the same instance.
        return maps[0];
    }

    @Override
    public final HashMap<String, FontInfo[]> execute() {
        return readCache();
    }
}

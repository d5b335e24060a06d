/*
 * Process-wide singleton, created eagerly, that loads resources through the current thread's
 * context class loader into a SeekableStream. All getType overloads funnel into the three-argument
 * form, which throws NotImplementedException.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ClassType;
import app.convert.NotImplementedException;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.util.support.logging.Logger2;

import java.io.IOException;
import java.io.InputStream;

public class TypeLoader
{
    private static TypeLoader instance = new TypeLoader();
    private Class ownerClass;
        
    private TypeLoader()
    {
        ownerClass = TypeLoader.class;
    }
            

    public static TypeLoader getInstance()
    {
        return instance; 
    }

    public SeekableStream getResource(String name)
    {
        SeekableStream stream = null;
        // An IOException from MemoryStream.open is logged through Logger2, and the method then
        // returns null.
        try
        {
            Thread thread = Thread.currentThread();
            ClassLoader loader = thread.getContextClassLoader();
            // getResourceAsStream returns null for a missing resource, and that null is handed to
            // MemoryStream.open.
            InputStream inputStream = loader.getResourceAsStream(name);
            stream = MemoryStream.open(inputStream);
        }
        catch (IOException e)
        {
            Logger2.log(e.toString());
        }
        return stream;
    }

    public ClassType getType(String name)
    {
        return this.getType(name, false, false);
    }

    public ClassType getType(String name, boolean throwOnMissing)
    {
        return this.getType(name, throwOnMissing, false);
    }

    public ClassType getType(String owner, boolean nameInvariant, boolean excludeAssembly)
    {
        throw new NotImplementedException();
    }
}

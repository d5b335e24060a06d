/*
 * When the class loads, it registers a ContentTypeRegistry that pairs ByteCodec with Byte, and it
 * cannot be instantiated.
 */
package a.a.a.x5.b.a.cipher;

import app.fax.tasks.Annotation2;
import app.fax.tasks.BitFlags;

@Annotation2
public final class ByteCodec extends BitFlags
{
    static
	{
		BitFlags.register(
				new ContentTypeRegistry( ByteCodec.class, Byte.class));
	}
	
	private ByteCodec()
	{
	}
}

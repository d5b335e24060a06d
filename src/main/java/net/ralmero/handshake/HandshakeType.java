/*
 * A holder that cannot be instantiated; its static initializer registers the handshake type names
 * and codes with BitFlags as Byte numbers.
 */
package net.ralmero.handshake;

import app.fax.tasks.Annotation2;
import app.fax.tasks.BitFlags;

@Annotation2
public final class HandshakeType extends BitFlags
{
    static
    {
        BitFlags.register(new HandshakeTypeTable(HandshakeType.class, Byte.class));
    }

    private HandshakeType()
    {
        //prevent from instantiating
    }
}

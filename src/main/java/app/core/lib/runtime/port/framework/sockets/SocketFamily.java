/*
 * Maps address-family names to numeric values by building one name table and registering it with
 * BitFlags when the class first initializes; the class itself is never instantiated.
 */
package app.core.lib.runtime.port.framework.sockets;

import app.fax.tasks.BitFlags;

/**
 * The address family of a socket address (its first byte), with the names the socket layer
 * prints; the values are those of app.net.socket's address family table.
 */
public final class SocketFamily extends BitFlags
{
    static
    {
        // Runs once, on class initialization, so the table exists only after SocketFamily has been
        // loaded.
        BitFlags.register(new Table(SocketFamily.class, Integer.class));
    }

    private SocketFamily()
    {
    }

    private static final class Table extends BitFlags.WideFlags
    {
        Table(Class ownerType, Class numberType)
        {
            // Entries are added in this order; Integer.class is passed as the value type although
            // each value is given as a long.
            super(ownerType, numberType);
            addEntry("Unknown", -1L);
            addEntry("Unspecified", 0L);
            addEntry("Unix", 1L);
            addEntry("InterNetwork", 2L);
            addEntry("ImpLink", 3L);
            addEntry("Pup", 4L);
            addEntry("Chaos", 5L);
            // NS and Ipx share the value 6, as Iso and Osi share 7; which name comes back for such
            // a value depends on WideFlags.
            addEntry("NS", 6L);
            addEntry("Ipx", 6L);
            addEntry("Iso", 7L);
            addEntry("Osi", 7L);
            addEntry("Ecma", 8L);
            addEntry("DataKit", 9L);
            addEntry("Ccitt", 10L);
            addEntry("Sna", 11L);
            addEntry("DecNet", 12L);
            addEntry("DataLink", 13L);
            addEntry("Lat", 14L);
            addEntry("HyperChannel", 15L);
            addEntry("AppleTalk", 16L);
            addEntry("NetBios", 17L);
            addEntry("VoiceView", 18L);
            addEntry("FireFox", 19L);
            addEntry("Banyan", 21L);
            addEntry("Atm", 22L);
            addEntry("InterNetworkV6", 23L);
            addEntry("Cluster", 24L);
            addEntry("Ieee12844", 25L);
            addEntry("Irda", 26L);
            addEntry("NetworkDesigners", 28L);
            addEntry("Max", 29L);
        }
    }
}

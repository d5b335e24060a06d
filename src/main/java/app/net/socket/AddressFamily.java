/*
 * Registers display names for numeric address family values with the EnumFormatter base class,
 * each addName call pairing one name with one long value. Some values get two names (6 as NS and
 * Ipx, 7 as Iso and Osi), and 20 and 27 get none. The names run from -1 (Unknown) up to 29 (Max).
 */
package app.net.socket;

import app.convert.EnumHelper;

/**
 * Registers the names of the address family values.
 */
final class AddressFamily extends EnumHelper.EnumFormatter {
    AddressFamily(Class type, Class underlyingType) {
        super(type, underlyingType);
        addName("Unknown", -1L);
        addName("Unspecified", 0L);
        addName("Unix", 1L);
        addName("InterNetwork", 2L);
        addName("ImpLink", 3L);
        addName("Pup", 4L);
        addName("Chaos", 5L);
        addName("NS", 6L);
        addName("Ipx", 6L);
        addName("Iso", 7L);
        addName("Osi", 7L);
        addName("Ecma", 8L);
        addName("DataKit", 9L);
        addName("Ccitt", 10L);
        addName("Sna", 11L);
        addName("DecNet", 12L);
        addName("DataLink", 13L);
        addName("Lat", 14L);
        addName("HyperChannel", 15L);
        addName("AppleTalk", 16L);
        addName("NetBios", 17L);
        addName("VoiceView", 18L);
        addName("FireFox", 19L);
        addName("Banyan", 21L);
        addName("Atm", 22L);
        addName("InterNetworkV6", 23L);
        addName("Cluster", 24L);
        addName("Ieee12844", 25L);
        addName("Irda", 26L);
        addName("NetworkDesigners", 28L);
        addName("Max", 29L);
    }
}

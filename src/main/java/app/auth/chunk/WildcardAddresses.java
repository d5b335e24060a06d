/*
 * Names the two wildcard addresses as constants taken from IpAddress; the private constructor
 * keeps the class from being instantiated.
 */
package app.auth.chunk;

import net.elrara.IpAddress;

/**
 * The "any" addresses (0.0.0.0 and ::), which a socket may bind to but not connect to.
 */
public final class WildcardAddresses {
    public static final IpAddress ANY = IpAddress.ANY_ADDRESS;
    public static final IpAddress IPV6_ANY = IpAddress.ANY_V6;

    private WildcardAddresses() {
    }
}

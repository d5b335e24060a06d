/*
 * Named values for handshake message types, matching the TLS handshake type codes from
 * HelloRequest 0 to Finished 20. None, at -1, lies outside that range.
 */
package net.ralmero.handshake;

import app.fax.tasks.BitFlags;

final class HandshakeTypeTable extends BitFlags.WideFlags
{
    HandshakeTypeTable(Class ownerType, Class numberType)
    {
        super(ownerType, numberType);

        addEntry("HelloRequest", 0L);
        addEntry("ClientHello", 1L);
        addEntry("ServerHello", 2L);
        addEntry("Certificate", 11L);
        addEntry("ServerKeyExchange", 12L);
        addEntry("CertificateRequest", 13L);
        addEntry("ServerHelloDone", 14L);
        addEntry("CertificateVerify", 15L);
        addEntry("ClientKeyExchange", 16L);
        addEntry("Finished", 20L);
        addEntry("None", -1L);
    }
}

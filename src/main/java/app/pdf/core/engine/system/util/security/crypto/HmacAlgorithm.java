/*
 * Builds an HMAC from the given key over a SHA-1 provider; the inherited Hmac does all the
 * hashing.
 */
package app.pdf.core.engine.system.util.security.crypto;

import a.a.a.x5.b.a.asn1.Hmac;
import crypto.dsa.Sha1Provider;

/**
 * The keyed hash with the default algorithm: HMAC over SHA-1, which is what CryptoConfig maps
 * the plain "HMAC" name to.
 */
public class HmacAlgorithm extends Hmac {
    public HmacAlgorithm(final byte[] key) {
        super(new Sha1Provider(), key);
    }
}

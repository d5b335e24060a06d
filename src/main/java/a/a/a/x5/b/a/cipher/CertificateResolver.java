/*
 * Looks up the signing key behind a certificate: resolveSigner coerces the certificate to a
 * CertificateEntry with ValueConverter.coerce and returns that entry's signer, or null when the
 * coercion yields null.
 */
package a.a.a.x5.b.a.cipher;

import app.security.cert.CertificateWrapper;
import a.a.a.x5.b.a.addressing.CertificateEntry;
import crypto.dsa.DsaKeyBase;
import a.a.a.x5.b.a.convert.ValueConverter;

final class CertificateResolver extends CertificateLookupBase {
    CertificateResolver(ArrayMarker arrayMarker) {
    }

    @Override
    public final DsaKeyBase resolveSigner(CertificateWrapper certificate, String str) {
        CertificateEntry certificateEntry = ValueConverter.coerce(certificate, CertificateEntry.class);
        if (certificateEntry == null) {
            return null;
        }
        return certificateEntry.getSigner();
    }
}

/*
 * Holds the settings for one handshake side: a certificate, a certificate list and a protocol
 * name. Setting the certificate immediately rebuilds a key pair from the key inside that
 * certificate, so the key pair always follows the latest setCertificate call. Setting null clears
 * it.
 */
package a.a.a.x5.b.a.cipher;

import app.security.cert.CertificateWrapper;
import app.security.cert.CertificateList;
import app.crypto.x509.CertificateStructure;
import tls.crypto.ManagedKeyPair;
import a.a.a.x5.b.a.array.StringUtils2;

public final class HandshakeSettings {
    private CertificateWrapper certificate;
    private ManagedKeyPair verifier;
    private CertificateList params = new CertificateList();
    private String protocolName = StringUtils2.EMPTY;

    public final String getProtocolName() {
        return this.protocolName;
    }

    public final void setCertificate(CertificateWrapper certificate) {
        this.certificate = certificate;
        rebuildVerifier();
    }

    public final void setParams(CertificateList certificateList) {
        this.params = certificateList;
    }

    public final void setProtocolName(String str) {
        this.protocolName = str;
    }

    public final CertificateList getParams() {
        return this.params;
    }

    public final CertificateWrapper getCertificate() {
        return this.certificate;
    }

    /**
     * Parses the certificate's raw bytes into a CertificateStructure, sizes a new ManagedKeyPair
     * to that key's size and imports the key's exported parameters; a null certificate leaves the
     * key pair null.
     */
    public final void rebuildVerifier() {
        if (this.certificate == null) {
            this.verifier = null;
            return;
        }
        CertificateStructure hashSelector = new CertificateStructure(this.certificate.getRawBytes());
        this.verifier = new ManagedKeyPair(hashSelector.getKey().getKeySize());
        this.verifier.importParameters(hashSelector.getKey().exportParameters(false).copy());
    }
}

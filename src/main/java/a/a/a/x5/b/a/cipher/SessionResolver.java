package a.a.a.x5.b.a.cipher;

import app.fax.tasks.Node2;
import tls.crypto.x509.CertificateChain;

/**
 * Judges the certificate chain the server sent (a validation callback) and answers with protocol
 * constants.
 */
public abstract class SessionResolver extends Node2 {
    public abstract TlsProtocolConstants resolveSession(CertificateChain hashAlgorithm);
}

package a.a.a.x5.b.a.cipher;

import app.fax.tasks.Node2;
import a.a.a.x5.b.a.addressing.Certificate;
import app.security.cert.CertificateList;

/**
 * Chooses the certificate to present from the candidate lists and the given name.
 */
public abstract class KeyProvider extends Node2 {
    public abstract Certificate selectCertificate(CertificateList certificateList, Certificate certificate, String str, CertificateList certificateList2);
}

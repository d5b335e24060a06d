/*
 * Abstract callback whose subclasses choose one certificate, given two certificate lists, a
 * current certificate and a string.
 */
package a.a.a.x5.b.a.cipher;

import app.fax.tasks.Node2;
import app.security.cert.CertificateWrapper;
import app.security.cert.CertificateList;

public abstract class KeyProvider extends Node2 {
    public abstract CertificateWrapper selectCertificate(CertificateList certificateList, CertificateWrapper certificate, String str, CertificateList certificateList2);
}

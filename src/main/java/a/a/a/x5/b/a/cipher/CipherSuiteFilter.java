/*
 * Abstract callback whose subclasses accept or reject the suite ids offered for a given
 * certificate.
 */
package a.a.a.x5.b.a.cipher;

import app.fax.tasks.Node2;
import app.security.cert.CertificateWrapper;

public abstract class CipherSuiteFilter extends Node2 {
    public abstract boolean acceptCipherSuite(CertificateWrapper certificate, int[] suiteIds);
}

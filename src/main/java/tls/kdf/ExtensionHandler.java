/*
 * Adapts the connection's cipher-suite filter to subclasses that judge a certificate against an
 * int array.
 */
package tls.kdf;

import a.a.a.x5.b.a.cipher.CipherSuiteFilter;
import app.security.cert.CertificateWrapper;

/**
 * Returns whether a certificate is accepted for the given codes. It is the connection's certificate
 * check (CipherSuiteFilter), whose callers ask acceptCipherSuite; that name reaches accepts.
 */
public abstract class ExtensionHandler extends CipherSuiteFilter {
   
   public abstract boolean accepts(CertificateWrapper subject, int[] components);

   @Override
   public boolean acceptCipherSuite(CertificateWrapper certificate, int[] suiteIds) {
      // Passes the suite ids through unchanged as the components array.
      return accepts(certificate, suiteIds);
   }
}

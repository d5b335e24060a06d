package a.a.a.x5.b.a.cipher;

import app.fax.tasks.Node2;
import a.a.a.x5.b.a.addressing.Certificate;

/**
 * Decides whether a certificate may be used with the given cipher suite ids.
 */
public abstract class CipherSuiteFilter extends Node2 {
    public abstract boolean acceptCipherSuite(Certificate certificate, int[] suiteIds);
}

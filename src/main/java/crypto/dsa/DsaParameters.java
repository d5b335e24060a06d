/*
 * A plain holder of DSA key values as byte arrays in public fields. Because copy returns a new
 * holder, setting a field on the copy, such as x = null, leaves the original untouched, while the
 * arrays themselves stay shared.
 */
package crypto.dsa;

/**
 * The values of a DSA key (DSAParameters). copy() is a member-wise copy, as of a value type: the
 * arrays are shared.
 */
public final class DsaParameters {
    public byte[] p;
    public byte[] q;
    public byte[] g;
    public byte[] y;
    public byte[] j;
    /** The private key; null for a public key. */
    public byte[] x;
    public byte[] seed;
    public int pgenCounter;

    public DsaParameters() {
    }

    public DsaParameters copy() {
        DsaParameters result = new DsaParameters();
        result.p = this.p;
        result.q = this.q;
        result.g = this.g;
        result.y = this.y;
        result.j = this.j;
        result.x = this.x;
        result.seed = this.seed;
        result.pgenCounter = this.pgenCounter;
        return result;
    }
}

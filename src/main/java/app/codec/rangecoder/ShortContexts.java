/*
 * Holds three two-element short arrays. No setters exist, so callers change the context values by
 * writing into the returned arrays.
 */
package app.codec.rangecoder;

public class ShortContexts {
    private short[] dcContext = new short[2];
    private short[] hContext = new short[2];
    private short[] vContext = new short[2];

    ShortContexts() {
    }

    final short[] getDcContext() {
        return this.dcContext;
    }

    final short[] getHContext() {
        return this.hContext;
    }

    final short[] getVContext() {
        return this.vContext;
    }
}

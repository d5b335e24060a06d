/*
 * Gives named access to the first four values (indexes 0-3) of ChannelData. The channel mixer uses
 * them as the multipliers for the C, M, Y and K inputs.
 */
package a.a.a.x5.colorfilter;

public final class ChannelCoefficients extends ChannelData {

    public ChannelCoefficients(byte[] data) {
        super(data);
    }

    public final short getCoefficient0() {
        return getChannelValue(0);
    }

    public final short getCoefficient1() {
        return getChannelValue(1);
    }

    public final short getCoefficient2() {
        return getChannelValue(2);
    }

    public final short getCoefficient3() {
        return getChannelValue(3);
    }
}

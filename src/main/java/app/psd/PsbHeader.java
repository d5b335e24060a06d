/*
 * PSB variant of the PSD header: reports version 2, allows dimensions up to 300000, and copies as
 * PsbHeader.
 */
package app.psd;

public final class PsbHeader extends PsdHeader {
    public PsbHeader() {
    }

    public PsbHeader(final PsbHeader source) {
        super(source);
    }

    @Override
    public final short getVersion() {
        return 2;
    }

    @Override
    public final int getMaxDimension() {
        return 300000;
    }

    @Override
    public final PsdHeader copy() {
        return new PsbHeader(this);
    }
}

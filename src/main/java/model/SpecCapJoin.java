/*
 * Holds two byte fields, spec and capAndJoin, which toString prints through formatMessage. The
 * getters return signed bytes, so a stored 0xFF reads back as -1; mask with 0xff for unsigned use.
 */
package model;

import a.a.a.x5.b.a.array.StringUtils2;

public class SpecCapJoin {

    private byte spec;
    private byte capAndJoin;

    public final byte getSpec() {
        return spec;
    }

    public final void setSpec(byte spec) {
        this.spec = spec;
    }

    public final byte getCapAndJoin() {
        return capAndJoin;
    }

    public final void setCapAndJoin(byte capAndJoin) {
        this.capAndJoin = capAndJoin;
    }

    @Override
    public String toString() {
        return StringUtils2.formatMessage("[Spec: {0}, CapAndJoin: {1}]",
                spec, capAndJoin);
    }
}

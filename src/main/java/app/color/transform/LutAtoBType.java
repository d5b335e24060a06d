package app.color.transform;

final class LutAtoBType extends LutBtoAType {

    public LutAtoBType() {
        this.inputSpace = false;
    }

    @Override
    protected final void checkSignature() {
        if (this.signature != 1832993312) {
            throw new ArgumentNullException();
        }
    }

}

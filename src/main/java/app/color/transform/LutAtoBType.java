/*
 * Reuses `LutBtoAType`'s parsing but clears `inputSpace` in the constructor and accepts only its
 * own signature.
 */
package app.color.transform;
import app.convert.ArgumentNullException;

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

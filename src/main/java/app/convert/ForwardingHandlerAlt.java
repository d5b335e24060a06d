/*
 * Forwards each swap of two indices to ArrayView.swapElements on the ArrayView given at
 * construction.
 */
package app.convert;

final class ForwardingHandlerAlt implements ArrayView.Swapper {
    private ArrayView owner;

    ForwardingHandlerAlt(ArrayView owner) {
        this.owner = owner;
    }

    @Override
    public final void swap(int startIndex, int endIndex) {
        ArrayView.swapElements(owner, startIndex, endIndex);
    }
}

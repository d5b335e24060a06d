/*
 * Forwards each swap of two indices to ArrayView.swapObjectElements on the ArrayView given at
 * construction.
 */
package app.convert;

class ForwardingHandler implements ArrayView.Swapper {
    private ArrayView owner;

    ForwardingHandler(ArrayView owner) {
        this.owner = owner;
    }

    @Override
    public final void swap(int startIndex, int endIndex) {
        ArrayView.swapObjectElements(owner, startIndex, endIndex);
    }
}

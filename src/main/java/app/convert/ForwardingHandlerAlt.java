package app.convert;

final class ForwardingHandlerAlt implements ArrayView.Swapper {
    private ArrayView owner;

    ForwardingHandlerAlt(ArrayView owner) {
        this.owner = owner;
    }

    @Override
    public final void swap(int startIndex, int endIndex) {
        owner.compileByteTagsToStream(startIndex, endIndex);
    }
}

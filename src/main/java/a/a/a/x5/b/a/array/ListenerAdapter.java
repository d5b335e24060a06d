/*
 * Lets a SystemArray serve as a Swapper by forwarding each swap of two indices to
 * SystemArray.swapItems on that array.
 */
package a.a.a.x5.b.a.array;

final class ListenerAdapter implements SystemArray.Swapper {
    @Override
    public final void swap(int index1, int index2) {
        SystemArray.swapItems(target, index1, index2);
    }

    ListenerAdapter(SystemArray target) {
        this.target = target;
    }

    private SystemArray target;
}

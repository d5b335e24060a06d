/*
 * Groups two ListView references and an integer index in final fields, each stored exactly as
 * given to the constructor.
 */
package a.a.a.x5.b.a.views;

/**
 * Holds two views and an index.
 */
public final class SplitResult {
    public final ListView first;
    public final ListView second;
    public final int splitIndex;

    public SplitResult(ListView first, ListView second, int splitIndex) {
        this.first = first;
        this.second = second;
        this.splitIndex = splitIndex;
    }
}

/*
 * Forward-only object iterator over a TypedArray2, passing the caching choice through.
 */
package tiff.iterate;

import a.a.a.x5.b.a.chunk.TypedArray2;

public final class GenericTileIterator<T> extends AbstractObjectTileIterator<T> {

    public GenericTileIterator(TypedArray2<T> source, boolean cached) {
        super(source, cached, false);
    }

}

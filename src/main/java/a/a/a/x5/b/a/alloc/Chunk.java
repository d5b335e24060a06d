/*
 * Immutable holder of a grid's width, height and backing array; getArray casts the stored array to
 * whatever type the caller expects, unchecked.
 */
package a.a.a.x5.b.a.alloc;

public class Chunk<T>
{
	private final int width;
	private final int height;
	private final Object array;

	public Chunk(int w, int h, Object arr) {
		super();
		this.width = w;
		this.height = h;
		array = arr;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final <T> T getArray() {
		return (T)array;
	}
}

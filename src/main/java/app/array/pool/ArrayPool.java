/*
 * obtain gives an array for count elements, typed as the caller expects, and release drops any
 * cached arrays.
 */
package app.array.pool;

public interface ArrayPool<T>
{
	<RetT> RetT obtain(int count);

	void release();
}

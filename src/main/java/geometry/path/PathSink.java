/*
 * Receives path segments in drawing order; the emitters here end every traversal with one done()
 * call.
 */
package geometry.path;

/**
 * Destination for a stream of path segments.
 **/
public interface PathSink
{
	void moveTo(float x, float y);

	void lineTo2(float x, float y);

	void curveTo(float x1, float y1, float x2, float y2, float x3, float y3);

	void quadTo2(float x1, float y1, float x2, float y2);

	void closePath();

	void done();
}

/*
 * Indexed segments with start and end positions, a break list, a length and a closed flag.
 */
package app.imaging;

public interface PathSegments {
    int getStart(int index);

    int getEnd(int index);

    int[] getBreaks();

    int getLength();

    boolean isClosed();

    Color2 getSegment(int index);

    Color2[] getSegments();
}

/*
 * Keeps an ordered list of ImageFrame objects plus a current position; setPosition and current()
 * check the position against the size and raise ArgumentException at or past the end.
 */
package app.pdf.graphics;

import app.collections.ObjectArrayList;
import app.convert.ArgumentException;

import java.util.Iterator;

public class FrameList implements Iterable<ImageFrame> {
    private final ObjectArrayList frames = new ObjectArrayList();
    private int position = 0;

    /**
     * Returns i unchanged when it is below size(); on an empty list every index fails.
     */
    private int checkPosition(int i) {
        if (i >= size()) {
            throw new ArgumentException("Position is out of range!");
        }
        return i;
    }

    private int currentPosition() {
        return checkPosition(position);
    }

    public ImageFrame getFrame(int i) {
        return (ImageFrame) frames.get(i);
    }

    @Override
    public Iterator<ImageFrame> iterator() {
        return frames.iterator();
    }

    public void add(ImageFrame frame) {
        frames.add(frame);
    }

    public int size() {
        return frames.size();
    }

    public void clear() {
        frames.clear();
    }

    public void setPosition(int position) {
        this.position = checkPosition(position);
    }

    /**
     * The stored position is checked again against the current size, so after clear() this throws
     * rather than reading a stale slot.
     */
    public ImageFrame current() {
        return (ImageFrame)frames.get(currentPosition());
    }
}

package image.region;

/** Object that reports a size. */
public interface Sized {
    /** Returns the object's size. */
    public int getSize();
}

package xmp.model;

/**
 * Başlangıç ve bitiş değerlerine erişim için soyut sınıf.
 */
public abstract class Accessor extends BaseItem
{
    /**
     * Each subclass keeps its own start and end fields. No ordering between them is enforced.
     */
    public abstract int getStart();
    public abstract int getEnd();
    public abstract void setStart(int value);
    public abstract void setEnd(int value);
}

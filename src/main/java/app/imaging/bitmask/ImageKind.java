/*
 * Exposes three shared ImageKind instances, each built once from a name and a GUID string, through
 * several factory methods that return the same objects. Equality and hashing use only the GUID,
 * and toString gives the name.
 */
package app.imaging.bitmask;

import a.a.a.x5.b.a.array.Guid;

/**
 * A dimension along which an image holds frames (GDI+ FrameDimension): pages (the default, every
 * raster image), time (animation frames, GIF) or resolution (icon sizes).
 */
public final class ImageKind {

    private static final ImageKind PAGE = new ImageKind("Page", "7462dc86-6180-4c7e-8e3f-ee7333a7a483");
    private static final ImageKind TIME = new ImageKind("Time", "6aedbd6d-3fb5-418a-83a6-7f45229dc872");
    private static final ImageKind RESOLUTION = new ImageKind("Resolution", "84236f7b-3bd3-428f-8dab-4ea1439ca315");

    private final String name;
    private final Guid guid;

    private ImageKind(String name, String guid) {
        this.name = name;
        this.guid = new Guid(guid);
    }

    /** Pages: the dimension of every raster image. */
    public static ImageKind raster() {
        return PAGE;
    }

    /**
     * Same instance as raster() and getDefault().
     */
    public static ImageKind standard() {
        return PAGE;
    }

    public static ImageKind getDefault() {
        return PAGE;
    }

    /** Time: the frames of an animation. */
    public static ImageKind sequence() {
        return TIME;
    }

    /**
     * Same instance as sequence().
     */
    public static ImageKind bitmap() {
        return TIME;
    }

    /** Resolution: the sizes of an icon. */
    public static ImageKind icon() {
        return RESOLUTION;
    }

    /**
     * Same instance as icon().
     */
    public static ImageKind metafile() {
        return RESOLUTION;
    }

    public Guid getGuid() {
        return guid;
    }

    @Override
    public boolean equals(Object o) {
        // Only the GUID is compared, so two kinds with the same GUID are equal whatever their
        // names.
        return o instanceof ImageKind && ((ImageKind) o).guid.equals(guid);
    }

    @Override
    public int hashCode() {
        return guid.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

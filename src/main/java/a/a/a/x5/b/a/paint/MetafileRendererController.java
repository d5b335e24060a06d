/*
 * Carries no state or behaviour; each filter receives an instance only as a handle on the playback
 * being drawn.
 */
package a.a.a.x5.b.a.paint;

/**
 * The renderer's handle on a metafile playback, passed to each DrawFilter with the record it
 * decides on. Filters may ignore it, as the library's own do.
 */
public class MetafileRendererController {

    public MetafileRendererController() {
    }
}

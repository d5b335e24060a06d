package graphics.metafile;

/**
 * Provides rendering settings used when converting metafiles.
 */
public class RenderOptions {
}

package app.layer;

/**
 * An object an EMF+ Object record defines (brush, pen, path, region, image, font, string format,
 * image attributes): the context keeps it in its slot (0-255) until a drawing record uses it.
 */
public abstract class Layer {
}

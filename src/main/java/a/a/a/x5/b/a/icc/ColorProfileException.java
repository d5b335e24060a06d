package a.a.a.x5.b.a.icc;

import app.convert.BaseColorException;

/**
 * Indicates a condition of the ICC color profile which prevents it from being
 * used.
 */
public class ColorProfileException extends BaseColorException {
}

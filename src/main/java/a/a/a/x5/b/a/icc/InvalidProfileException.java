package a.a.a.x5.b.a.icc;

import app.convert.ProfileException;

/**
 * The profile data is damaged or inconsistent.
 */
public class InvalidProfileException extends ProfileException {
}

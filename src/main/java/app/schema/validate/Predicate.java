package app.schema.validate;

/**
 * One step of a path segment; matches tells whether a path ending in this step matches.
 */
class Predicate {
    public boolean matches;
}

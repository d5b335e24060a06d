package a.a.a.x5.model;

/**
 * Abstract target type for Link, with subclasses carrying their own geometry.
 */
public abstract class Part extends Value
{// Path or Shape22
}

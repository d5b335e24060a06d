/*
 * An empty class with only a no-argument constructor and no fields.
 */
package app.protocol.records;

/**
 * A colour space signature record; it carries no values.
 */
public class ColorSpaceRecord {
    public ColorSpaceRecord() {
    }
}

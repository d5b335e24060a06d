/*
 * Holds the validation flag bits a reader was created with.
 */
package app.schema.validate;

/**
 * The settings a reader was created with: the schema validation flags (1 process inline
 * schemas, 2 process schema locations, 4 report warnings, 8 process identity constraints,
 * 16 allow xml: attributes).
 */
public class Locator {
    /**
     * Starts with identity constraints and xml: attributes on, and with inline schemas, schema
     * locations and warnings off.
     */
    private int validationFlags = 8 | 16;

    public int getValidationFlags() {
        return validationFlags;
    }

    public void setValidationFlags(int value) {
        validationFlags = value;
    }
}

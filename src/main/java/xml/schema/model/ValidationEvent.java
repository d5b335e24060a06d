/*
 * Holds one schema validation result as an immutable record: the exception, its message and a
 * severity code, all fixed by the package-private constructor. getCode and getSeverity return the
 * same field, so callers reading either name always see the same value.
 */
package xml.schema.model;

import app.convert.SchemaException;

/**
 * One validation event: the schema error, its message and its severity (0 = error, 1 = warning).
 */
class ValidationEvent
{
    private final SchemaException exception;
    private final String message;
    private final int severity;

    ValidationEvent(SchemaException exception, String message, int severity)
    {
        this.exception = exception;
        this.message = message;
        this.severity = severity;
    }

    public SchemaException getException()
    {
        return exception;
    }

    public String getMessage()
    {
        return message;
    }

    public int getSeverity()
    {
        return severity;
    }

    /** The severity (getSeverity under the name ValidatingReader reads it): 0 error, 1 warning. */
    public int getCode()
    {
        return severity;
    }
}

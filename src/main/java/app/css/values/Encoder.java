package app.css.values;

/**
 * Converts a value into a {@link BytesValue}.
 */
public interface Encoder
{
    /**
     * Encodes the given value.
     * @param value The object to encode.
     * @param options The text value passed to the encoder.
     */
    BytesValue encode(Object value, TextValue options);
}

/*
 * Reads a value by skipping two bytes of input and then reading one short, which getValue returns.
 */
package app.codec.image;

public class DataValue {
    private int value;

    public static DataValue read(BufferedInput input) {
        DataValue result = new DataValue();
        input.skip(2);

        int[] buf = {0};
        input.readShort(buf);
        int value = buf[0];
        result.value = value;
        return result;
    }

    public int getValue() {
        return value;
    }
}

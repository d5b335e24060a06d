/*
 * Holds a fixed-length byte array whose first two bytes store a 16-bit value given at
 * construction, low byte first, followed by freely settable bytes. Indexed get and set reach the
 * whole array, header included. Equality and hashing use every byte, and the string form names
 * byte 0 through IntegerOption, then lists the bytes after the header.
 */
package app.auth.chunk;

import app.net.socket.IntegerOption;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayView;
import app.convert.EnumNames;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

public class BoundedBytes {

    private byte[] bytes;

    public BoundedBytes(int type, int size) {

        // Two bytes is the minimum because the constructor writes the header into indexes 0 and 1.
        if (size < 2) {
            throw new ArgumentOutOfRangeException("size is too small");
        }

        bytes = new byte[size];
        bytes[0] = (byte) type;
        bytes[1] = ValueConverter.toByte(type >> 8, 9);
    }


    public int getCount() {
        // Rebuilds the header as byte0 + (byte1 << 8); for a type of 0x0104 the constructor stores
        // 0x04 and 0x01, giving 4 + 256 = 260.
        return ValueConverter.toInt(bytes[0], 6) + (ValueConverter.toInt(bytes[1], 6) << 8);
    }


    public int getSize() {
        return ArrayView.wrap(bytes).getCount();
    }


    public byte get(int index) {
        return bytes[index];
    }


    public void set(int index, byte value) {
        bytes[index] = value;
    }


    @Override
    public boolean equals(Object comparand) {
        BoundedBytes other = ValueConverter.coerceTo(comparand, BoundedBytes.class);
        if (other != null && ArrayView.wrap(other.bytes).getCount() == ArrayView.wrap(bytes).getCount()) {
            byte[] compBuffer = other.bytes;
            for (int i = 0; i < ArrayView.wrap(bytes).getCount(); i++) {
                if (ValueConverter.toInt(compBuffer[i], 6) != ValueConverter.toInt(bytes[i], 6)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
    	int result = 0;
    	// Adds each byte value plus its index, so arrays that equals accepts always hash alike.
    	for (int i = 0; i < ArrayView.wrap(bytes).getCount(); i++) {
    		result += ValueConverter.toInt(bytes[i], 6) + i;
    	}
    	return result;
    }

    @Override
    public String toString() {
        String s = EnumNames.formatEnum(IntegerOption.class,ValueConverter.toInt(bytes[0], 6));
        int count = ArrayView.wrap(bytes).getCount();
        s = StringUtil.concat(s, ":", IntegerOps.formatInt(count), ":{");
        // Starts at 2 so the header bytes stay out of the braces; the count printed before them is
        // the full array length, header included.
        for (int i = 2; i < count; i++) {
            s = StringUtil.concat(s, IntegerOps.formatInt(ValueConverter.toInt(bytes[i], 6)));
            if (i < count - 1) {
                s = StringUtil.concat(s, ",");
            }
        }
        return StringUtil.concat(s, "}");
    }


}

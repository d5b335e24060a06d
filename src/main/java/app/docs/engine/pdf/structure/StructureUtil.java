package app.docs.engine.pdf.structure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Byte-level helpers for recognising PDF object headers such as "12 0 obj" or "12 0 R". */
public final class StructureUtil {
    private StructureUtil() {
    }

    /** Splits the bytes at each separator; runs of separators give no empty pieces. */
    public static byte[][] splitBytes(byte[] data, char separator) {
        List<byte[]> parts = new ArrayList<byte[]>();
        int start = 0;
        for (int i = 0; i <= data.length; i++) {
            if (i == data.length || data[i] == (byte) separator) {
                if (i > start) {
                    parts.add(Arrays.copyOfRange(data, start, i));
                }
                start = i + 1;
            }
        }
        return parts.toArray(new byte[0][]);
    }

    /** True when the bytes begin with the keyword's ASCII bytes. */
    public static boolean matchesKeyword(byte[] bytes, String keyword) {
        if (bytes.length < keyword.length()) {
            return false;
        }
        for (int i = 0; i < keyword.length(); i++) {
            if ((bytes[i] & 0xFF) != keyword.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
